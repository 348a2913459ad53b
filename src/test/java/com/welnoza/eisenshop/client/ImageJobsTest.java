/*
 * Checks shop icons and backgrounds given as URLs, served by a JDK HttpServer on the loopback
 * address. Any path ending in .png gets a blank 20x10 PNG, any other path gets a line of text, and
 * paths starting with /missing get status 404. Tests open a shop and render, wait for the
 * downloader thread, then check the drawn image lines and the cache files named by the URL's hash.
 * A second start in another JVM, after the server stops, shows the images are drawn from the
 * cache.
 */
package com.welnoza.eisenshop.client;

import static com.welnoza.eisenshop.Session.buy;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.welnoza.eisenshop.EisenShopMod;
import com.welnoza.eisenshop.Session;
import com.welnoza.eisenshop.shop.IconSpec;
import com.welnoza.eisenshop.shop.ShopDefinition;
import com.welnoza.eisenshop.shop.ShopEntry;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import net.minecraft.client.main.Main;
import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** URL icons and backgrounds from an HTTP server on this machine. */
class ImageJobsTest {
    /**
     * Static, so every test in the class shares one folder and one game.
     */
    @TempDir
    static File dir;
    private static Session game;
    private static HttpServer http;
    private static byte[] png;

    @BeforeAll
    static void start() throws Exception {
        game = Session.boot(dir, false);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The "20x10px" suffix in later render lines comes from this image's size.
        ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_ARGB), "png", bytes);
        png = bytes.toByteArray();
        http = serve();
    }

    private static HttpServer serve() throws IOException {
        // Port 0 lets the system choose a free port; url reads the chosen port back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.endsWith(".png") ? png : "isto não é uma imagem".getBytes("UTF-8");
            // The status depends on how the path starts and the body on how it ends, so
            // /missing.png sends valid PNG bytes with a 404.
            exchange.sendResponseHeaders(path.startsWith("/missing") ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    @AfterAll
    static void stop() {
        http.stop(0);
    }

    private static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** A later start of the game on the same folder, in its own JVM as a user's next start is. */
    private static String restart(String... lines) throws Exception {
        // Starts a new JVM on the same classpath, names the mod class through a system property
        // and points Main at the same game folder. Error output is merged into the output that is
        // read back.
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path"),
                "-Dmod.class=" + EisenShopMod.class.getName(), Main.class.getName(), "--gameDir", dir.getPath()).redirectErrorStream(true).start();
        // Closing stdin ends the input, so the child can finish after its last line.
        try (OutputStream in = process.getOutputStream()) {
            in.write(String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        }
        // All output is read before waitFor, so a child writing more than the pipe holds cannot
        // stall the test.
        String printed = IOUtils.toString(process.getInputStream(), StandardCharsets.UTF_8);
        process.waitFor();
        return printed;
    }

    private static File cached(String url) {
        // The cache file name is the hex form of the URL's String.hashCode plus ".png", the same
        // hash the render lines show after "dynamic/".
        return new File(game.gameDir, "config/eisenshop/imagecache/" + Integer.toHexString(url.hashCode()) + ".png");
    }

    private static void awaitDownloads() throws InterruptedException {
        // Waits up to 10 s on each thread with the downloader's name. A download thread that has
        // not started yet is not waited on.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("EisenShop Image Downloader")) {
                thread.join(10000);
            }
        }
    }

    @Test
    void urlIconAndBackgroundAreDownloadedCachedAndDrawnFromTheCacheAtTheNextStart() throws Exception {
        // This test uses its own server, so it can stop it without affecting the shared server
        // other tests use.
        HttpServer images = serve();
        ShopDefinition def = new ShopDefinition("imagens");
        ShopEntry entry = buy(0, "Imagem", 1);
        entry.icon = new IconSpec("url", url(images, "/icone.png"));
        def.entries.add(entry);
        def.backgroundUrl = url(images, "/fundo.png");
        def.backgroundWidth = 100;
        def.backgroundHeight = 50;
        game.save(def);

        String first = game.run("op 2", "/eisenshop open imagens", "render");
        // Before the download finishes, the icon is already drawn from a dynamic texture, without
        // a size suffix being checked.
        assertTrue(first.contains("image 168,104 32x32 eisenshop:dynamic/"), first);
        awaitDownloads();
        String later = game.run("render");
        // After the download, the background is drawn at the configured 100x50, and the suffix
        // gives the source image's 20x10 size.
        assertTrue(later.contains("image 159,53 100x50 eisenshop:dynamic/" + Integer.toHexString(def.backgroundUrl.hashCode()) + " 20x10px"), later);
        assertTrue(later.contains("image 168,104 32x32 eisenshop:dynamic/" + Integer.toHexString(entry.icon.value.hashCode()) + " 20x10px"), later);
        assertArrayEquals(png, Files.readAllBytes(cached(entry.icon.value).toPath()));
        assertArrayEquals(png, Files.readAllBytes(cached(def.backgroundUrl).toPath()));

        // With the server gone, the restarted game can only get the images from the cache files.
        images.stop(0);
        String next = restart("op 2", "/eisenshop open imagens", "render");
        assertTrue(next.contains("image 159,53 100x50 eisenshop:dynamic/" + Integer.toHexString(def.backgroundUrl.hashCode()) + " 20x10px"), next);
        assertTrue(next.contains("image 168,104 32x32 eisenshop:dynamic/" + Integer.toHexString(entry.icon.value.hashCode()) + " 20x10px"), next);
    }

    @Test
    void failedOrUndecodableDownloadsLeaveNoCacheFile() throws Exception {
        // get returns a texture even for downloads that will fail. A 404 and a body that is not an
        // image both end without a cache file.
        assertNotNull(ImageCache.get(url(http, "/missing.png")));
        assertNotNull(ImageCache.get(url(http, "/texto.txt")));
        awaitDownloads();
        assertFalse(cached(url(http, "/missing.png")).exists());
        assertFalse(cached(url(http, "/texto.txt")).exists());
    }

    @Test
    void textThatIsNoUrlGivesNoTexture() {
        // Null, blank text, a resource id, a bare path and scheme-like strings all give null.
        for (String text : new String[] {null, "", "  ", "minecraft:textures/gui/widgets.png", "/fundo.png", "://x", "verylongscheme://x"}) {
            assertNull(ImageCache.get(text), text);
        }
    }
}
