package com.dalvolor.rom;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Test helper: an HTTPS server on 127.0.0.1 with a test certificate (src/test/resources/local-server.p12)
 * that the JVM's default HttpsURLConnection factory is made to trust while the server runs.
 * Each path answers the body given by {@link #serve}; every request is recorded as "METHOD path\nbody".
 * A path put in {@link #holds} answers only once its latch is opened (to watch work in progress).
 * A path put in {@link #cuts} sends its body and then drops the connection, as a connection lost mid-answer.
 */
public class LocalHttpsServer implements AutoCloseable {

    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final Map<String, CountDownLatch> holds = new ConcurrentHashMap<>();
    public final Set<String> cuts = ConcurrentHashMap.newKeySet();
    private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    private final HttpsServer server;
    private final SSLSocketFactory previousFactory;
    public final SSLContext ssl;

    public LocalHttpsServer() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = LocalHttpsServer.class.getResourceAsStream("/local-server.p12")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            byte[] in = exchange.getRequestBody().readAllBytes();
            requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query)
                    + "\n" + new String(in, StandardCharsets.UTF_8));
            try {
                if (holds.containsKey(path)) holds.get(path).await(20, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            byte[] body = bodies.get(path);
            if (cuts.contains(path)) {
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(body);
                exchange.getResponseBody().flush();
                throw new IOException("connection cut");
            }
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) out.write(body);
            }
        });
        server.start();
        previousFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
    }

    /** Answers GET/POST on path with the given text; returns the full URL of that path. */
    public String serve(String path, String body) {
        return serve(path, body.getBytes(StandardCharsets.UTF_8));
    }

    public String serve(String path, byte[] body) {
        bodies.put(path, body);
        return url(path);
    }

    public String url(String path) {
        return "https://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        HttpsURLConnection.setDefaultSSLSocketFactory(previousFactory);
        server.stop(0);
    }
}
