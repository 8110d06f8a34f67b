/*
 * Defers one RecService call as a Runnable: any nonzero mode passes the text to startRecording,
 * and mode 0 passes it to saveStoppedRecording. Both are static helpers that also receive the
 * service.
 */
package unnamed;

import com.garlalix.iptvneon.RecService;

public final class RecServiceTask implements Runnable {
    public final RecService service;
    public final byte mode;
    public final String text;

    public RecServiceTask(RecService service, String text, byte mode) {
        this.mode = mode;
        this.service = service;
        this.text = text;
    }

    @Override
    public final void run() {
        if (mode != 0) {
            RecService.record(service, text);
        } else {
            RecService.saveStopped(service, text);
        }
    }
}
