/*
 * Stand-ins for the two outside servers the app talks to, run on this machine for tests and the
 * launcher: the licence server (https://license-server.example), which refuses every request, and
 * the update server (https://updates.example), which serves the files of a folder. The app's host
 * names stay: start() points the JVM's https proxy settings at a local CONNECT proxy that tunnels
 * to a local HTTPS server, and makes that server's self-signed certificate the trusted one.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class ServerStubs {

    private ServerStubs() {}

    /**
     * Starts both servers once per JVM and returns the served folder. The guard is a system
     * property, since each test class loader holds its own statics.
     */
    public static File startOnce() throws Exception {
        String dir = System.getProperty("stubs.updateDir");
        if (dir != null) return new File(dir);
        File served = Files.createTempDirectory("iptvneon-updates").toFile();
        start(served);
        System.setProperty("stubs.updateDir", served.getPath());
        return served;
    }

    /** Starts both servers; files under updateDir are served at https://updates.example/iptvneon/NAME. */
    public static void start(File updateDir) throws Exception {
        File store = new File(System.getProperty("java.io.tmpdir"), "iptvneon-stub.p12");
        if (!store.exists()) {
            String keytool = System.getProperty("java.home") + "/bin/keytool";
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA",
                    "-dname", "CN=updates.example", "-ext", "SAN=dns:updates.example,dns:license-server.example",
                    "-validity", "3650", "-storetype", "PKCS12", "-keystore", store.getPath(),
                    "-storepass", "stubpass", "-keypass", "stubpass").inheritIO().start();
            if (p.waitFor() != 0) throw new IllegalStateException("keytool failed");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) { ks.load(in, "stubpass".toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "stubpass".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        // Initialises JSSE's TLS classes now: begun later inside Robolectric, whose Conscrypt
        // provider cannot describe every EC group, their set-up fails.
        ssl.createSSLEngine();

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/api/licenze/", ex -> reply(ex, 403, "application/json",
                "{\"ok\":false,\"errore\":\"Licenza non valida\"}".getBytes(StandardCharsets.UTF_8)));
        https.createContext("/iptvneon/", ex -> {
            File f = new File(updateDir, new File(ex.getRequestURI().getPath()).getName());
            if (f.isFile()) reply(ex, 200, f.getName().endsWith(".json") ? "application/json"
                    : "application/vnd.android.package-archive", Files.readAllBytes(f.toPath()));
            else reply(ex, 404, "text/plain", new byte[0]);
        });
        https.start();
        int httpsPort = https.getAddress().getPort();

        ServerSocket proxy = new ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket client = proxy.accept();
                    new Thread(() -> tunnel(client, httpsPort)).start();
                } catch (Exception e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();

        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
    }

    /**
     * Writes the update description for apk into updateDir (next to the file), as the update server
     * offers it: this package, the given version, the file's size and SHA-256.
     */
    public static void publish(File updateDir, int versionCode, String versionName, File apk) throws Exception {
        java.security.MessageDigest md = java.security.MessageDigest.getInstance("SHA-256");
        StringBuilder hex = new StringBuilder();
        for (byte b : md.digest(Files.readAllBytes(apk.toPath()))) hex.append(String.format("%02x", b));
        String json = "{\"packageName\":\"com.garlalix.iptvneon\",\"versionCode\":" + versionCode
                + ",\"versionName\":\"" + versionName + "\",\"apkUrl\":\"https://updates.example/iptvneon/" + apk.getName()
                + "\",\"sha256\":\"" + hex + "\",\"sizeBytes\":" + apk.length() + "}";
        Files.write(new File(updateDir, "update.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] body) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /** Answers the CONNECT request, then copies bytes both ways between the client and the HTTPS server. */
    private static void tunnel(Socket client, int httpsPort) {
        try (Socket c = client; Socket server = new Socket("127.0.0.1", httpsPort)) {
            InputStream in = c.getInputStream();
            int a = 0, b = 0, d = 0, e;
            while ((e = in.read()) != -1 && !(a == '\r' && b == '\n' && d == '\r' && e == '\n')) { a = b; b = d; d = e; }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread up = new Thread(() -> { try { in.transferTo(server.getOutputStream()); server.shutdownOutput(); } catch (Exception ignored) {} });
            up.start();
            server.getInputStream().transferTo(c.getOutputStream());
            up.join();
        } catch (Exception ignored) {}
    }
}
