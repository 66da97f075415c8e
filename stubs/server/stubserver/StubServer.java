/*
 * Stand-in for the app's backend (the clinic content server, the update server and the chat server), which can't
 * be had here. One small JDK-only server: HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443 (certificate stubs/stub.p12);
 * the JVM reaches it under the app's own host names through stubs/hosts. Every reply is computed by the scripts in
 * this folder from the data files in stubs/data and the server's state.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public final class StubServer {

    /** A server script: the reply body computed from the request's query and form parameters. */
    public interface Script {
        Object handle(Map<String, String> params) throws Exception;
    }

    static final Map<String, Script> SCRIPTS = new HashMap<String, Script>();
    private static boolean started;
    private static volatile boolean down;

    private StubServer() {
    }

    /** Starts the server once per JVM. */
    public static synchronized void start() throws Exception {
        if (started) return;
        ArticleScripts.register(SCRIPTS);
        DrugScripts.register(SCRIPTS);
        BodyScripts.register(SCRIPTS);
        ChatScripts.register(SCRIPTS);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", StubServer::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/stub.p12")) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", StubServer::serve);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
        started = true;
    }

    /** While down, every request gets an empty 503: the app sees a server that does not answer. */
    public static void setDown(boolean isDown) {
        down = isDown;
    }

    private static void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            Script script = SCRIPTS.get(path.contains("/doctors/photo/") ? "photo" : name);
            // the request is read whole first, so a kept-alive connection stays in step
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(body);
            if (down || script == null) {
                ex.sendResponseHeaders(down ? 503 : 404, -1);
                return;
            }
            Map<String, String> params = new HashMap<String, String>();
            parse(ex.getRequestURI().getRawQuery(), params);
            parse(body.toString("UTF-8"), params);
            params.put("_file", name);
            Object reply = script.handle(params);
            byte[] bytes = reply instanceof byte[] ? (byte[]) reply : String.valueOf(reply).getBytes("UTF-8");
            ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static void parse(String query, Map<String, String> into) throws Exception {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}
