/*
 * Runs one of two LAN transfer jobs for a LanTransferServer, chosen by mode. Mode 0 broadcasts a
 * UDP probe on port 47821 and passes each reply to recordDevice. Any other mode accepts clients on
 * the server socket, hands each to handleClient, and always ends with stopReceive(false).
 */
package unnamed;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public final class DiscoveryTask implements Runnable {
 public final byte mode;
 public final LanTransferServer server;

 public DiscoveryTask(LanTransferServer server, byte mode) {
  this.mode = mode;
  this.server = server;
 }

 @Override
 public void run() {
  switch (mode) {
   case 0:
    // Broadcasts a discovery probe and records every device that answers before the deadline.
    DatagramSocket socket;
    try {
     socket = new DatagramSocket();
    } catch (Exception ignored) {
     return;
    }
    try {
     try {
      socket.setBroadcast(true);
      socket.setSoTimeout(4000);
      byte[] probe = "IPTVNEON_DISCOVER_V1".getBytes(StandardCharsets.UTF_8);
      String[] discoveryTargets = new String[]{"255.255.255.255", ConfigUtils.broadcastAddress(LanTransferServer.localIpAddress())};
      for(String target : discoveryTargets) {
       // A failed send to one of the two targets is ignored, so the other is still tried.
       try {
        socket.send(new DatagramPacket(probe, probe.length, InetAddress.getByName(target), 47821));
       } catch (Exception ignored) {
       }
      }
      byte[] buffer = new byte[1024];
      // Listening ends at the deadline or at the first receive error, including the 4000 ms socket
      // timeout; the deadline is checked only between receives, so a reply at 3.9 s can stretch
      // listening to about 7.9 s.
      long deadline = System.currentTimeMillis() + 4000L;
      while (System.currentTimeMillis() < deadline) {
       DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
       try {
        socket.receive(packet);
       } catch (Exception ignored) {
        break;
       }
       String message = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).trim();
       // A reply is this 17-character prefix followed by JSON; a missing name, host or port
       // becomes "TV", "" or 0, and malformed JSON is skipped.
       if (message.startsWith("IPTVNEON_HERE_V1 ")) {
        try {
         JSONObject json = new JSONObject(message.substring(17));
         server.recordDevice(json.optString("name", "TV"), json.optString("host", ""), json.optInt("port", 0));
        } catch (Exception ignored) {
        }
       }
      }
     } catch (Throwable throwable) {
      // Closes the socket and keeps any close failure as suppressed before rethrowing; the outer
      // catch then drops the error.
      try {
       socket.close();
      } catch (Throwable closeError) {
       throwable.addSuppressed(closeError);
      }
      throw throwable;
     }
     socket.close();
    } catch (Exception ignored) {
    }
    return;
   default:
    // Accepts connections until one is handled, the deadline passes or too many attempts fail.
    int failures = 0;
    try {
     do {
      if (server.serverSocket == null || server.serverSocket.isClosed()) {
       break;
      }
      if (System.currentTimeMillis() > server.codeExpiry) {
       server.webBridge.sendEvent("{\"event\":\"timeout\"}");
       break;
      }
      Socket client;
      try {
       try {
        client = server.serverSocket.accept();
       } catch (SocketTimeoutException ignored) {
        continue;
       }
       try {
        int result = server.handleClient(client);
        // Result 1 returns at once, though the finally blocks still close the client and run
        // stopReceive(false); -1 counts a failed attempt and the fifth sends tooManyAttempts; other
        // results and exceptions just wait for the next client.
        if (result == 1) {
         return;
        }
        if (result == -1) {
         failures++;
         if (failures >= 5) {
          server.webBridge.sendEvent("{\"event\":\"tooManyAttempts\"}");
          break;
         }
        }
       } catch (Exception ignored) {
       } finally {
        try {
         client.close();
        } catch (Exception ignored) {
        }
       }
       continue;
      } catch (Exception ignored) {
       break;
      }
     } while (true);
    } finally {
     server.stopReceive(false);
    }
  }
 }
}
