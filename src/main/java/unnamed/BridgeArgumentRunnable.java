/*
 * Runnable that holds a MainActivity.Bridge, one string argument and a kind byte fixed at
 * construction, so one bridge call can be packaged and run later. Running it passes the bridge and
 * argument to exactly one static handler on MainActivity.Bridge, picked by kind.
 */
package unnamed;

import com.garlalix.iptvneon.MainActivity;

public final class BridgeArgumentRunnable implements Runnable {
    public final byte kind;
    public final MainActivity.Bridge bridge;
    public final String arg;

    public BridgeArgumentRunnable(MainActivity.Bridge bridge, String arg, byte kind) {
        this.kind = kind;
        this.bridge = bridge;
        this.arg = arg;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        String arg = this.arg;
        MainActivity.Bridge bridge = this.bridge;
        // Kinds 0 through 10 go to the handler with the same number. Every other value, including
        // 11, larger values and negative bytes, goes to handleBridgeCall11, so kind 11 and kind 42
        // behave the same.
        switch (kind) {
            case 0:
                MainActivity.Bridge.handleBridgeCall0(bridge, arg);
                return;
            case 1:
                MainActivity.Bridge.handleBridgeCall1(bridge, arg);
                return;
            case 2:
                MainActivity.Bridge.handleBridgeCall2(bridge, arg);
                return;
            case 3:
                MainActivity.Bridge.handleBridgeCall3(bridge, arg);
                return;
            case 4:
                MainActivity.Bridge.handleBridgeCall4(bridge, arg);
                return;
            case 5:
                MainActivity.Bridge.handleBridgeCall5(bridge, arg);
                return;
            case 6:
                MainActivity.Bridge.handleBridgeCall6(bridge, arg);
                return;
            case 7:
                MainActivity.Bridge.handleBridgeCall7(bridge, arg);
                return;
            case 8:
                MainActivity.Bridge.handleBridgeCall8(bridge, arg);
                return;
            case 9:
                MainActivity.Bridge.handleBridgeCall9(bridge, arg);
                return;
            case 10:
                MainActivity.Bridge.handleBridgeCall10(bridge, arg);
                return;
            default:
                MainActivity.Bridge.handleBridgeCall11(bridge, arg);
                return;
        }
    }
}
