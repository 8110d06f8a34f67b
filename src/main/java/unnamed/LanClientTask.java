/*
 * Runnable that does one LAN step chosen by mode and reports to a LanTransferServer or to
 * JavaScript through MainActivity.runJs. A scan turns a private IPv4 address into the other hosts
 * of its /24 and submits a probe task for each to a 32-thread pool. Each probe sends an HTTP ping
 * to port 47820 and records hosts whose JSON reply names the app. A send checks a JSON payload,
 * posts the profiles to the chosen TV and passes the result string to a page callback.
 */
package unnamed;

import com.garlalix.iptvneon.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class LanClientTask implements Runnable {
    public final byte mode;
    public final LanTransferServer server;
    public final String input;

    public LanClientTask(LanTransferServer server, String input, byte mode) {
        this.mode = mode;
        this.server = server;
        this.input = input;
    }

    // mode 0: send profiles to a TV, 1: scan the local /24 subnet, otherwise: probe a single host
    @Override
    public final void run() {
        if (mode != 0) {
            if (mode != 1) {
                try (Socket socket = new Socket()) {
                    // The short connect (220 ms) and read (350 ms) timeouts keep a probe of a
                    // silent address cheap. Any failure falls into the empty catch, and the host
                    // is skipped.
                    socket.connect(new InetSocketAddress(input, 47820), 220);
                    socket.setSoTimeout(350);
                    OutputStream os = socket.getOutputStream();
                    String req = "GET /iptvneon/ping HTTP/1.1\r\nHost: " + input + "\r\nConnection: close\r\n\r\n";
                    os.write(req.getBytes(StandardCharsets.UTF_8));
                    os.flush();
                    InputStream is = socket.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    // Reading stops at end of stream or once more than 65536 bytes are held, so at
                    // most one extra 4096-byte chunk goes past the cap.
                    while ((n = is.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        if (out.size() > 65536) break;
                    }
                    String resp = new String(out.toByteArray(), StandardCharsets.UTF_8);
                    // Headers are skipped by taking everything from the first brace. A reply with
                    // no brace is ignored.
                    int brace = resp.indexOf('{');
                    if (brace < 0) {
                        return;
                    }
                    JSONObject reply = new JSONObject(resp.substring(brace));
                    if (!"IPTVNeon".equals(reply.optString("app", ""))) {
                        return;
                    }
                    // The device is recorded under the probed address, not an address from the
                    // reply. A missing name or port falls back to TV and 47820.
                    server.recordDevice(
                            reply.optString("name", "TV"),
                            input,
                            reply.optInt("port", 47820));
                } catch (Exception ignored) {
                }
                return;
            }
            // The pool is created even when the address is not private IPv4. In that case nothing
            // is submitted and the pool is only shut down.
            ExecutorService pool = Executors.newFixedThreadPool(32);
            ArrayList<String> targets = new ArrayList<>();
            if (ConfigUtils.isPrivateIpv4(input)) {
                String[] parts = input.trim().split("\\.");
                String prefix = parts[0] + "." + parts[1] + "." + parts[2] + ".";
                int own = Integer.parseInt(parts[3]);
                for (int i = 1; i < 255; i++) {
                    if (i != own) targets.add(prefix + i);
                }
            }
            for (String hostIp : targets) {
                pool.submit(new LanClientTask(server, hostIp, (byte) 2));
            }
            // shutdown lets the queued probes finish, but this thread does not wait for them;
            // results arrive later through recordDevice.
            pool.shutdown();
            return;
        }
        String resultJson;
        try {
            JSONObject payload = new JSONObject(input);
            String host = payload.optString("host", "").trim();
            int port = payload.optInt("port", 0);
            // The port must be in 1..65535, so a payload with no port (default 0) is rejected.
            if (!ConfigUtils.isPrivateIpv4(host) || port <= 0 || port > 65535) {
                resultJson = "{\"ok\":false,\"error\":\"Indirizzo TV non valido: deve essere sulla stessa rete Wi-Fi.\"}";
            } else if (!ConfigUtils.isSixDigitCode(payload.optString("code", ""))) {
                resultJson = "{\"ok\":false,\"error\":\"Inserisci il codice a 6 cifre mostrato sulla TV.\"}";
            } else {
                JSONObject envelope = new JSONObject();
                envelope.put("code", payload.optString("code"));
                // The from field is passed through titleOrDefault, with the server's device name
                // as the alternative.
                envelope.put("from", ConfigUtils.titleOrDefault(payload.optString("from", ""), LanTransferServer.deviceName(server.context)));
                envelope.put("profiles", payload.optJSONArray("profiles"));
                // The string returned by postTransfer becomes the result unchanged.
                resultJson = LanTransferServer.postTransfer(host, envelope.toString(), port);
            }
        } catch (Exception e) {
            // Any exception, including malformed JSON in the input, produces this generic failure
            // message.
            resultJson = "{\"ok\":false,\"error\":\"Invio non riuscito: controlla che TV e telefono siano sulla stessa rete Wi-Fi e che sulla TV sia aperta la schermata di ricezione.\"}";
        }
        // resultJson is quoted as a JS string literal, so the callback receives JSON text. The &&
        // guard skips the call when the page has not defined __lanSendResult.
        MainActivity.runJs(server.webBridge.activity, "window.__lanSendResult&&window.__lanSendResult(" + JSONObject.quote(resultJson) + ")");
    }
}
