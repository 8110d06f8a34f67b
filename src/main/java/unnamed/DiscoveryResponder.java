/*
 * Answers UDP discovery requests for a LanTransferServer: it binds the server's discoverySocket to
 * port 47821 with broadcast on, then replies to each matching request with JSON naming the device,
 * its local IP and the given port. The loop re-reads that shared field before each receive, so
 * closing the socket from elsewhere ends it; a receive blocked at that moment throws, and the
 * catch returns quietly. A reply that fails is skipped, and the loop goes on. If the port cannot
 * be bound, run returns before answering anything.
 */
package unnamed;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public final class DiscoveryResponder implements Runnable {
    public final LanTransferServer server;
    public final int port;

    public DiscoveryResponder(LanTransferServer server, int port) {
        this.server = server;
        this.port = port;
    }

    // Answers discovery broadcasts from local addresses with this server's name, host and port.
    @Override // java.lang.Runnable
    public final void run() {
        try {
            server.discoverySocket = new DatagramSocket(47821);
            server.discoverySocket.setBroadcast(true);
            // A new packet each pass resets its length to 256, because receive shrinks it to the
            // last datagram's size; longer datagrams are cut to 256 bytes.
            byte[] buffer = new byte[256];
            while (server.discoverySocket != null && !server.discoverySocket.isClosed()) {
                DatagramPacket packet = new DatagramPacket(buffer, 256);
                server.discoverySocket.receive(packet);
                // Only a trimmed payload equal to the request token, from an address
                // ConfigUtils.isPrivateIpv4 accepts, gets a reply; a null sender address is tested
                // as an empty string.
                if ("IPTVNEON_DISCOVER_V1"
                        .equals(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).trim())
                        && ConfigUtils.isPrivateIpv4(packet.getAddress() == null ? "" : packet.getAddress().getHostAddress())) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("name", LanTransferServer.deviceName(server.context));
                        object.put("host", LanTransferServer.localIpAddress());
                        object.put("port", port);
                        // The reply is the response token, a space, then the JSON, sent back to the
                        // requester's own address and port.
                        byte[] bytes = ("IPTVNEON_HERE_V1 " + object.toString()).getBytes(StandardCharsets.UTF_8);
                        server.discoverySocket.send(new DatagramPacket(bytes, bytes.length, packet.getAddress(), packet.getPort()));
                    } catch (Exception ignored) {}
                }
            }
        } catch (Exception e) {
        }
    }
}
