/*
 * Helpers shared by the Robolectric tests. registerMedia makes a URL playable by the shadow
 * MediaPlayer with a given length, idle advances the main looper's simulated clock, and await
 * polls in real time while image fetches run on server threads. startImageServer and url pair up:
 * the server may bind any port, and url builds addresses from the port actually bound.
 */
package app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * What the tests share: streams registered as media, the main looper's clock, and an image server
 * on this machine.
 */
public final class TestSupport {

    public static void registerMedia(final String url, final int durationMs) {
        // Without this registration the shadow MediaPlayer has nothing to play at the URL;
        // durationMs is the media's length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMs, 10));
    }

    public static void idle(final long ms) {
        // Advances the simulated clock by ms, running every task due in that span, such as prepare
        // callbacks and advert timers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds, while other threads fetch and tick. */
    public static void await(final BooleanSupplier condition) throws InterruptedException {
        // Capped at 10 seconds of wall-clock time; the final assertion fails the test if the
        // condition is still false then.
        final long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Serves a small PNG at /advert.png on 127.0.0.1; any other path is not found. */
    public static HttpServer startImageServer(final int port) throws IOException {
        // An 8 by 4 image, encoded to PNG once and sent for every hit.
        final BufferedImage image = new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB);
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // Bound to the loopback address; port 0 picks a free port.
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            final boolean found = exchange.getRequestURI().getPath().equals("/advert.png");
            // A -1 length sends headers with no body, so a 404 carries nothing.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.size() : -1);
            try (OutputStream body = exchange.getResponseBody()) {
                if (found) {
                    body.write(png.toByteArray());
                }
            }
        });
        // A thread pool lets a blocked handler, such as a test's delayed one, hold up no other
        // request.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    public static String url(final HttpServer server, final String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }
}
