/*
 * Runs one MainActivity.Bridge action chosen by a type code, so each bridge request can be handed
 * on as a Runnable without a class of its own. Codes 0 to 12 each call a different static Bridge
 * method with the stored bridge, and any other value calls runRecReqBattery. The constructor takes
 * the bridge first and the code second, and both stay fixed for the object's life. A code paired
 * with the wrong intent simply runs the other action, since nothing checks it.
 */
package unnamed;

import com.garlalix.iptvneon.MainActivity;

public final class BridgeRunnable implements Runnable {
    public final byte type;
    public final MainActivity.Bridge bridge;

    public BridgeRunnable(MainActivity.Bridge bridge, byte b1) {
        this.type = b1;
        this.bridge = bridge;
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte b = this.type;
        MainActivity.Bridge bridge = this.bridge;
        switch (b) {
            case 0:
                MainActivity.Bridge.runImportBackup(bridge);
                break;
            case 1:
                MainActivity.Bridge.runExitApp(bridge);
                break;
            case 2:
                MainActivity.Bridge.runRecReqNotif(bridge);
                break;
            case 3:
                MainActivity.Bridge.runRecReqExact(bridge);
                break;
            case 4:
                MainActivity.Bridge.runDevUnlock(bridge);
                break;
            case 5:
                MainActivity.Bridge.runSplashSoundStop(bridge);
                break;
            case 6:
                MainActivity.Bridge.runPreviewStop(bridge);
                break;
            case 7:
                MainActivity.Bridge.runPreviewPlayPause(bridge);
                break;
            case 8:
                MainActivity.Bridge.runCheckUpdates(bridge);
                break;
            case 9:
                MainActivity.Bridge.runRestorePurchases(bridge);
                break;
            case 10:
                MainActivity.Bridge.runBuyPro(bridge);
                break;
            case 11:
                MainActivity.Bridge.runRestartApp(bridge);
                break;
            case 12:
                MainActivity.Bridge.runImportXml(bridge);
                break;
            // Default covers every code outside 0 to 12, not only 13.
            default:
                MainActivity.Bridge.runRecReqBattery(bridge);
                break;
        }
    }
}
