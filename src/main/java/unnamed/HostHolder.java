/*
 * Holds one WebEventBridge reference, fixed at construction.
 */
package unnamed;

public final class HostHolder {
    public final WebEventBridge listener;

    public HostHolder(WebEventBridge webEventBridge) {
        this.listener = webEventBridge;
    }
}
