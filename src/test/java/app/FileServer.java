/*
 * A test HTTP server on localhost:8000. It answers every path from the files map, with 200 and the
 * bytes or with 404 and no body, and logs each path in requested. Construction binds and starts
 * it, so only one can run at a time, and close stops it without delay.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The base_url server on this machine: serves the files put in it and records every path asked. */
public class FileServer implements AutoCloseable {
    public final Map<String, byte[]> files = new HashMap<>();
    /**
     * Synchronized because the handler adds to it on the server's thread while tests read it on
     * theirs.
     */
    public final List<String> requested = Collections.synchronizedList(new ArrayList<String>());
    final HttpServer server;

    public FileServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 8000), 0);
        server.createContext("/", exchange -> {
            requested.add(exchange.getRequestURI().getPath());
            // getPath leaves out any query string, so keys are bare paths.
            byte[] body = files.get(exchange.getRequestURI().getPath());
            // A length of -1 means no body. For a 200 the exact length is declared before the body
            // is written.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            // Closing the exchange ends the response; until then the client keeps waiting.
            exchange.close();
        });
        server.start();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** Runs the main looper, and lets the clock move on, until done holds or ten seconds pass. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The real sleeps let the server and other threads run. Each step also moves the paused
        // main looper on by 250 ms, so 200 steps give ten seconds of real waiting and fifty of
        // simulated time.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }
}
