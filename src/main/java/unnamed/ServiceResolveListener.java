/*
 * Receives the result of resolving a network service discovered through Android's NSD and records
 * it with the owning discovery listener. Only hosts that ConfigUtils.isPrivateIpv4 accepts are
 * kept. Each one becomes a small JSON object with name, host and port, stored in
 * owner.discoveryService.discovered under the raw service name.
 */
package unnamed;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import org.json.JSONObject;

public final class ServiceResolveListener implements NsdManager.ResolveListener {
   public final NsdDiscoveryListener owner;

   public ServiceResolveListener(NsdDiscoveryListener owner) {
      this.owner = owner;
   }

   /**
    * Failures are deliberately ignored, so a service that cannot be resolved simply never appears
    * in the map.
    */
   public final void onResolveFailed(NsdServiceInfo info, int errorCode) {
   }

   public final void onServiceResolved(NsdServiceInfo info) {
      try {
         if (info.getHost() != null) {
            String hostAddress = info.getHost().getHostAddress();
            if (ConfigUtils.isPrivateIpv4(hostAddress)) {
               String serviceName;
               if (info.getServiceName() == null) {
                  serviceName = "TV";
               } else {
                  serviceName = info.getServiceName();
               }

               String displayName = serviceName;
               // Strips the nine-character prefix shown here, so "IPTVNeon Salotto" is listed as
               // "Salotto".
               if (serviceName.startsWith("IPTVNeon ")) {
                  displayName = serviceName.substring(9);
               }

               JSONObject entry = new JSONObject();
               entry.put("name", ConfigUtils.titleOrDefault(displayName, "TV"));
               entry.put("host", hostAddress);
               entry.put("port", info.getPort());
               // Keyed by the unstripped service name, so a repeat resolution of the same service
               // replaces its earlier entry instead of adding a duplicate.
               this.owner.discoveryService.discovered.put(info.getServiceName(), entry);
            }
         }
      } catch (Exception ignored) {
      }
   }
}
