/*
 * Watches Android network service discovery for LAN transfer peers: services whose type contains
 * "iptvneon" are resolved through NsdManager with a ServiceResolveListener built on this listener,
 * and lost services are dropped by name from the server's discovered map. The start, stop and
 * failure callbacks do nothing.
 */
package unnamed;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

public final class NsdDiscoveryListener implements NsdManager.DiscoveryListener {
    public final NsdManager nsdManager;
    public final LanTransferServer discoveryService;

    public NsdDiscoveryListener(LanTransferServer discoveryService, NsdManager nsdManager) {
        this.discoveryService = discoveryService;
        this.nsdManager = nsdManager;
    }

    @Override
    public void onDiscoveryStarted(String regType) {
    }

    @Override
    public void onServiceFound(NsdServiceInfo service) {
        if (service != null && service.getServiceType() != null) {
            if (service.getServiceType().contains("iptvneon")) {
                // A resolve error is swallowed, so that service is simply not resolved and the
                // discovery callback returns normally.
                try {
                    nsdManager.resolveService(service, new ServiceResolveListener(this));
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public void onServiceLost(NsdServiceInfo service) {
        if (service != null) {
            discoveryService.discovered.remove(service.getServiceName());
        }
    }

    @Override
    public void onDiscoveryStopped(String serviceType) {
    }

    @Override
    public void onStartDiscoveryFailed(String serviceType, int errorCode) {
    }

    @Override
    public void onStopDiscoveryFailed(String serviceType, int errorCode) {
    }
}
