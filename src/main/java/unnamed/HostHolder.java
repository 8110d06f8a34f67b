/*
 * Holds one WebEventBridge reference, fixed at construction.
 */
package unnamed;

public final class HostHolder {
    public final WebEventBridge host;

    public HostHolder(WebEventBridge webEventBridge) {
        this.host = webEventBridge;
    }
}
