package com.bslyun.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.config.AppConfig;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * What the tests share: a fresh start of the app's singletons, waiting for background work, and a
 * local HTTP server.
 */
public final class TestSupport {

    /**
     * Clears the singletons that keep the first context they were given, then starts the
     * application again, so AppConfig is filled anew from the shipped config.
     */
    public static AppConfig freshStart() throws Exception {
        // The private static "instance" fields are set to null by reflection, so a rename there
        // breaks this.
        for (String name : new String[]{"app.social.ShareManager", "app.social.LoginManager"}) {
            Field instance = Class.forName(name).getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Cleared before onCreate, so the restart rebuilds the config instead of keeping the old
        // one.
        AppConfig.setInstance(null);
        ((MainApplication) RuntimeEnvironment.getApplication()).onCreate();
        return AppConfig.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 polls 50 ms apart make the ten seconds. Each pass runs main-looper work, so posted
        // callbacks happen on the test thread.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more, since the last idle may have met the condition.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /**
     * The requests the servers got, as method, address and body.
     */
    public static final List<String> requests = new CopyOnWriteArrayList<>();

    /**
     * A server on this machine answering each path with its body; "/moved" redirects to the first
     * path. The address is http://localhost:port.
     */
    public static HttpServer serve(Map<String, byte[]> bodies) throws IOException {
        // Port 0 takes any free port on the loopback interface only.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = bodies.get(path);
            if ("/moved".equals(path)) {
                // The first key of the map; in a HashMap with several paths, that isn't the first
                // one put.
                exchange.getResponseHeaders().add("Location", url(server, bodies.keySet().iterator().next()));
                // A length of -1 sends no body.
                exchange.sendResponseHeaders(302, -1);
            } else if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static String url(HttpServer server, String path) {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }
}
