/*
 * Runnable that forwards its text to the activity: mode 0 evaluates it as a script, and any other
 * mode passes it to handleCommand, so either action can be posted as a task.
 */
package unnamed;

import com.garlalix.iptvneon.MainActivity;

public final class MainActivityTask implements Runnable {
    public final MainActivity activity;
    public final String text;
    public final byte mode;

    public MainActivityTask(MainActivity activity, String str, byte mode) {
        this.mode = mode;
        this.activity = activity;
        this.text = str;
    }

    @Override
    public final void run() {
        String scriptOrId = this.text;
        byte mode = this.mode;
        MainActivity activity = this.activity;
        if (mode != 0) {
            MainActivity.handleCommand(activity, scriptOrId);
        } else {
            MainActivity.evaluateScript(activity, scriptOrId);
        }
    }
}
