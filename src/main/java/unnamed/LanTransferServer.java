/*
 * Runs a small HTTP-over-TCP exchange on the local network for sending playlist profiles between
 * devices, plus discovery through NSD registration and a LAN scan. On the receiving side,
 * handleClient answers a ping path and a transfer path, checks a six-digit pairing code, then
 * hands the profiles to the web page and blocks on replyLatch until the user answers or 90
 * seconds pass. On the sending side, postTransfer writes a raw request and reads the JSON reply
 * with the same readHeaderBlock parser. Server and discovery share one Wi-Fi multicast lock, so
 * each stop path releases it only when the other side is inactive too.
 */
package unnamed;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.garlalix.iptvneon.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Trasferimento locale di playlist da un telefono su HTTP nella rete locale, scoperta automatica
 * IPTVNeon (NSD + scan).
 */
public final class LanTransferServer {
    private static final String SERVICE_TYPE = "_iptvneon._tcp.";
    private static final String PING_PATH = "/iptvneon/ping";
    private static final String TRANSFER_PATH = "/iptvneon/transfer";
    private static final int MAX_PROFILES = 50;
    /**
     * Cap of 512 KiB on the transfer request body; a larger, zero or missing Content-Length gets a
     * 413 before any body bytes are read.
     */
    private static final int MAX_BODY_BYTES = 512 * 1024;
    /**
     * How long handleClient waits for the user's answer; postTransfer's read timeout adds 30 s on
     * top, so the sender is still reading when this wait ends.
     */
    private static final long ACCEPT_TIMEOUT_MS = 90000;

    public final Context context;
    public final WebEventBridge webBridge;
    public final SecureRandom random = new SecureRandom();

    public volatile ServerSocket serverSocket;
    public volatile Thread receiveThread;
    public volatile DatagramSocket discoverySocket;
    /**
     * A fresh latch is made for each transfer request; handleClient awaits it, and reply
     * is sent back only if the latch was counted down in time.
     */
    public volatile CountDownLatch replyLatch;
    /**
     * Code that handleClient compares against the one in the request body; stopReceive clears it.
     */
    public volatile String pairingCode = "";
    public volatile long codeExpiry = 0L;
    public volatile String reply = null;
    public volatile int port = 0;

    public NsdRegistrationListener registrationListener;
    public NsdDiscoveryListener discoveryListener;
    /**
     * Found devices keyed "host:port", each a JSONObject with name, host and port; a second report
     * for the same host and port replaces the earlier entry.
     */
    public final ConcurrentHashMap discovered = new ConcurrentHashMap();

    public LanTransferServer(final MainActivity activity, final WebEventBridge bridge) {
        context = activity.getApplicationContext();
        webBridge = bridge;
    }
    /**
     * Reads the user-set device name from global settings, falls back to the build model when it
     * is missing, blank or unreadable, and lets titleOrDefault supply a fixed default after that.
     */
    public static String deviceName(Context context) {
        String name = "";
        try {
            name = Settings.Global.getString(context.getContentResolver(), "device_name");
        } catch (Exception ignore) {}
        if (name == null || name.trim().isEmpty()) name = Build.MODEL;
        return ConfigUtils.titleOrDefault(name, "Dispositivo IPTVNeon");
    }

    /** IPv4 di rete locale: prima Wi-Fi o Ethernet, poi le altre interfacce private. */
    public static String localIpAddress() {
        // Walks interfaces that are up and not loopback; the first private IPv4 on an interface
        // named wlan* or eth* is returned at once, otherwise the first private IPv4 seen on any
        // other interface, and "" when there is none or an error occurs.
        try {
            Enumeration interfaces = java.net.NetworkInterface.getNetworkInterfaces();
            ArrayList fallback = new ArrayList();
            while (interfaces.hasMoreElements()) {
                java.net.NetworkInterface ni = (java.net.NetworkInterface) interfaces.nextElement();
                if (!ni.isUp() || ni.isLoopback()) continue;
                Enumeration addrs = ni.getInetAddresses();
                while (addrs.hasMoreElements()) {
                    InetAddress addr = (InetAddress) addrs.nextElement();
                    if (addr instanceof Inet4Address && ConfigUtils.isPrivateIpv4(addr.getHostAddress())) {
                        String name = ni.getName() == null ? "" : ni.getName();
                        if (name.startsWith("wlan") || name.startsWith("eth")) return addr.getHostAddress();
                        fallback.add(addr.getHostAddress());
                    }
                }
            }
            if (!fallback.isEmpty()) return (String) fallback.get(0);
        } catch (Exception ignore) {}
        return "";
    }

    public void prepareNetwork() {
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // A new lock is made only when none is held, and it is not reference-counted, so one
            // release frees it however many times acquire ran.
            if (wm != null && (multicastLock == null || !multicastLock.isHeld())) {
                multicastLock = wm.createMulticastLock("iptvneon-lan");
                multicastLock.setReferenceCounted(false);
                multicastLock.acquire();
            }
        } catch (Exception ignore) {}
    }

    public WifiManager.MulticastLock multicastLock;

    public void releaseNetwork() {
        try {
            if (multicastLock != null && multicastLock.isHeld()) multicastLock.release();
        } catch (Exception ignore) {}
    }

    // ──────────────────────────────── Server ────────────────────────────────

    public void advertise(int servicePort) {
        // Advertises the given port over DNS-SD under a name built from the device name; any error
        // is ignored without a report.
        try {
            NsdManager nsd = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
            if (nsd == null) return;
            NsdServiceInfo info = new NsdServiceInfo();
            info.setServiceName("IPTVNeon " + deviceName(context));
            info.setServiceType(SERVICE_TYPE);
            info.setPort(servicePort);
            registrationListener = new NsdRegistrationListener();
            nsd.registerService(info, NsdManager.PROTOCOL_DNS_SD, registrationListener);
        } catch (Exception ignore) {}
    }

    /**
     * Closes the TCP and UDP sockets, resets port and pairing code, unregisters NSD with the
     * stored listener, and drops the multicast lock unless discovery is still running; it is
     * synchronized like stopDiscovery, so the two lock checks do not interleave.
     */
    public synchronized void stopReceive(boolean notifyWeb) {
        ServerSocket sock = serverSocket;
        try {
            if (sock != null) sock.close();
        } catch (Exception ignore) {}
        serverSocket = null;
        port = 0;
        try {
            DatagramSocket udp = discoverySocket;
            if (udp != null) udp.close();
        } catch (Exception ignore) {}
        discoverySocket = null;
        pairingCode = "";
        if (registrationListener != null) {
            try {
                NsdManager nsd = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
                if (nsd != null) nsd.unregisterService(registrationListener);
            } catch (Exception ignore) {}
            registrationListener = null;
        }
        // La discovery (e il suo lock) possono sopravvivere alla chiusura del server.
        if (discoveryListener == null) releaseNetwork();
        if (notifyWeb) webBridge.sendEvent("{\"event\":\"stopped\"}");
    }

    /** Serve una richiesta: 1 se il trasferimento è stato proposto alla TV, -1 se il codice è errato, altrimenti 0. */
    public int handleClient(Socket client) throws IOException, InterruptedException, JSONException {
        // Only peers with a private IPv4 address are served; any other peer gets no response and
        // the result is 0.
        boolean fromLan = ConfigUtils.isPrivateIpv4(client.getInetAddress() == null ? "" : client.getInetAddress().getHostAddress());
        if (!fromLan) return 0;
        // A 10 s read timeout, so a stalled peer cannot hold the socket open while the headers or
        // body are read.
        client.setSoTimeout(10000);
        InputStream in = client.getInputStream();
        String headers = readHeaderBlock(in);
        // A null result means the header block went past 16 KiB or no bytes arrived.
        if (headers == null) {
            writeResponse(client, 404, "{\"ok\":false}");
            return 0;
        }
        // Only the request line is matched; the trailing space in each prefix stops a longer path
        // such as "/iptvneon/pingx" from matching.
        String requestLine = headers.split("\\r?\\n", 2)[0];
        if (requestLine.startsWith("GET " + PING_PATH + " ")) {
            JSONObject info = new JSONObject();
            info.put("app", "IPTVNeon");
            info.put("name", deviceName(context));
            info.put("port", port);
            writeResponse(client, 200, info.toString());
            return 0;
        }
        if (!requestLine.startsWith("POST " + TRANSFER_PATH + " ")) {
            writeResponse(client, 404, "{\"ok\":false}");
            return 0;
        }
        // Example: a Content-Length of 600000 is over 524288, so the request gets a 413 at once.
        int length = ConfigUtils.parseContentLength(headers);
        if (length <= 0 || length > MAX_BODY_BYTES) {
            writeResponse(client, 413, "{\"ok\":false,\"error\":\"payload\"}");
            return 0;
        }
        byte[] body = new byte[length];
        int bodyRead = 0;
        // Loops because read can return fewer bytes than asked for; EOF before length bytes arrive
        // throws.
        while (bodyRead < length) {
            int read = in.read(body, bodyRead, length - bodyRead);
            if (read < 0) throw new EOFException("body incompleto");
            bodyRead += read;
        }
        JSONObject request = new JSONObject(new String(body, StandardCharsets.UTF_8));
        String expected = pairingCode;
        String code = request.optString("code", "");
        int diff = 1;
        // diff starts at 1, so a code that fails either format check is rejected. When both pass,
        // the XOR of each of the six character pairs is ORed in without stopping at the first
        // mismatch: "123456" against "123457" leaves diff nonzero, which gives a 403 and a result
        // of -1.
        if (ConfigUtils.isSixDigitCode(expected) && ConfigUtils.isSixDigitCode(code)) {
            // Confronto a tempo costante delle 6 cifre.
            diff = 0;
            for (int i = 0; i < 6; i++) diff |= expected.charAt(i) ^ code.charAt(i);
        }
        if (diff != 0) {
            writeResponse(client, 403, "{\"ok\":false,\"error\":\"Codice errato. Controlla il codice mostrato sulla TV.\"}");
            return -1;
        }
        JSONArray profiles = request.optJSONArray("profiles");
        // Accepts 1 to 50 profiles.
        if (profiles == null || profiles.length() == 0 || profiles.length() > MAX_PROFILES) {
            writeResponse(client, 400, "{\"ok\":false,\"error\":\"Nessuna playlist valida.\"}");
            return 0;
        }
        // Reset before the page is notified, so an answer from an earlier request cannot be
        // returned for this one.
        reply = null;
        replyLatch = new CountDownLatch(1);
        JSONObject incoming = new JSONObject();
        incoming.put("from", ConfigUtils.titleOrDefault(request.optString("from", ""), "Telefono"));
        incoming.put("profiles", profiles);
        // The payload is quoted as a JavaScript string literal, and the page hook is called only
        // if it is defined.
        MainActivity.runJs(webBridge.activity, "window.__lanIncoming&&window.__lanIncoming(" + JSONObject.quote(incoming.toString()) + ")");
        // Attende la conferma dell'utente sulla TV.
        boolean answered = replyLatch.await(ACCEPT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        // A timeout still sends a 200 with an error body, and the method still returns 1 because
        // the transfer was offered.
        writeResponse(client, 200, answered && reply != null ? reply
                : "{\"ok\":false,\"accepted\":false,\"error\":\"Nessuna conferma sulla TV (tempo scaduto).\"}");
        webBridge.sendEvent("{\"event\":\"done\"}");
        return 1;
    }

    // ──────────────────────────────── Discovery ────────────────────────────────

    public void recordDevice(String name, String host, int devicePort) {
        try {
            // Ignores hosts that are not private and ports that are not positive; errors are
            // swallowed.
            if (ConfigUtils.isPrivateIpv4(host) && devicePort > 0) {
                JSONObject device = new JSONObject();
                device.put("name", ConfigUtils.titleOrDefault(name, "TV"));
                device.put("host", host);
                device.put("port", devicePort);
                discovered.put(host + ":" + devicePort, device);
            }
        } catch (Exception ignore) {}
    }

    public void startProbe() {
        String localIp = localIpAddress();
        // No scan runs when no private IPv4 is found; the thread is a daemon, so it does not keep
        // the process alive.
        if (!localIp.isEmpty()) {
            Thread thread = new Thread(new LanClientTask(this, localIp, (byte) 1), "iptvneon-lan-scan");
            thread.setDaemon(true);
            thread.start();
        }
    }

    /**
     * Stops NSD discovery; the multicast lock is released only when no server socket is open.
     */
    public synchronized void stopDiscovery() {
        if (discoveryListener != null) {
            try {
                NsdManager nsd = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
                if (nsd != null) nsd.stopServiceDiscovery(discoveryListener);
            } catch (Exception ignore) {}
            discoveryListener = null;
        }
        // Il lock resta finché il server è attivo.
        if (serverSocket == null) releaseNetwork();
    }

    /**
     * Sends one transfer request and returns the peer's JSON reply as text.
     */
    public static String postTransfer(String hostAddress, String jsonBody, int devicePort) throws IOException, JSONException {
        byte[] body = jsonBody.getBytes(StandardCharsets.UTF_8);
        try (Socket client = new Socket()) {
            client.connect(new InetSocketAddress(hostAddress, devicePort), 6000);
            // 120000 ms, which is 30 s beyond the receiver's 90 s wait for the user.
            client.setSoTimeout((int) (ACCEPT_TIMEOUT_MS + 30000));
            OutputStream out = client.getOutputStream();
            String headers = "POST " + TRANSFER_PATH + " HTTP/1.1\r\n"
                    + "Host: " + hostAddress + "\r\n"
                    + "Content-Type: application/json\r\n"
                    + "Content-Length: " + body.length + "\r\n"
                    + "Connection: close\r\n\r\n";
            out.write(headers.getBytes(StandardCharsets.UTF_8));
            out.write(body);
            out.flush();

            InputStream in = client.getInputStream();
            String responseHeaders = readHeaderBlock(in);
            // Missing headers parse as ""; a reply whose length is not in 1..65536 yields a local
            // error JSON instead of an exception.
            int length = ConfigUtils.parseContentLength(responseHeaders == null ? "" : responseHeaders);
            if (length <= 0 || length > 64 * 1024) {
                return "{\"ok\":false,\"error\":\"Risposta non valida dalla TV.\"}";
            }
            byte[] response = new byte[length];
            int responseRead = 0;
            while (responseRead < length) {
                int read = in.read(response, responseRead, length - responseRead);
                if (read < 0) throw new EOFException("body incompleto");
                responseRead += read;
            }
            String json = new String(response, StandardCharsets.UTF_8);
            // Parsed only to check the reply; malformed JSON throws JSONException to the caller.
            new JSONObject(json);
            return json;
        }
    }

    /**
     * Reads one byte at a time up to and including the blank line, so the body stays unread in the
     * stream. state counts matched bytes of CR LF CR LF: "\r\n\r\n" goes 0→1→2→3→4 and stops, and
     * any other byte resets it to 0. Returns null past 16384 bytes or on EOF before any byte, and
     * returns the partial block on EOF mid-headers.
     */
    public static String readHeaderBlock(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int state = 0;
        while (true) {
            int value = in.read();
            if (value == -1) break;
            buffer.write(value);
            if (buffer.size() > 16384) return null;
            if ((state == 0 || state == 2) && value == '\r') { state++; continue; }
            if ((state == 1 || state == 3) && value == '\n') { state++; if (state == 4) break; continue; }
            state = 0;
        }
        if (buffer.size() == 0) return null;
        return buffer.toString("UTF-8");
    }

    public static void writeResponse(Socket client, int status, String json) throws IOException {
        // Content-Length is the UTF-8 byte count of the body, which can exceed its character
        // count.
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        String headers = "HTTP/1.1 " + status + " OK\r\n"
                + "Content-Type: application/json\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        OutputStream out = client.getOutputStream();
        out.write(headers.getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }
}
