package com.garlalix.iptvneon;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

/** The IPTV provider for tests: an HTTP server on loopback serving the bytes a test puts under a path; other paths answer 404. */
public final class LocalServer implements AutoCloseable {
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Paths whose next answer is sent chunked and held after half its body until the hook returns; true then breaks the connection off there. */
    public final Map<String, Callable<Boolean>> halfway = new ConcurrentHashMap<>();
    private final HttpServer server;

    public LocalServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] body = files.get(ex.getRequestURI().getPath());
            Callable<Boolean> hook = body == null ? null : halfway.remove(ex.getRequestURI().getPath());
            ex.sendResponseHeaders(body == null ? 404 : 200, hook != null ? 0 : body == null || body.length == 0 ? -1 : body.length);
            OutputStream out = ex.getResponseBody();
            if (hook != null) {
                out.write(body, 0, body.length / 2);
                out.flush();
                boolean cut;
                try { cut = hook.call(); } catch (Exception e) { throw new IOException(e); }
                if (cut) throw new IOException("cut"); // the connection closes without the last chunk
                out.write(body, body.length / 2, body.length - body.length / 2);
            } else if (body != null) out.write(body);
            out.close();
        });
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
