package com.welnoza.eisenshop.client;

import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.NativeImage;
import net.minecraft.client.renderer.texture.Texture;
import net.minecraft.client.renderer.texture.TextureUtil;
import net.minecraft.resources.IResourceManager;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A {@link Texture} backed by a remote URL. The download runs on a background thread straight
 * to a cache file (never touching GL); the actual GPU upload is deferred to {@link #func_229148_d_()},
 * so it never happens on the download thread.
 */
public class RemoteImageTexture extends Texture {

    private static final Logger LOGGER = LogManager.getLogger("EisenShop");

    // browser-like user agent sent with every download
    private static final String USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";

    /**
     * May be null; then the bytes are decoded straight from the response and nothing is written to
     * disk.
     */
    private final File cacheFile;
    private final String url;
    /**
     * Written by the download thread and read by the render thread; volatile makes the finished
     * image visible across that handoff.
     */
    private volatile NativeImage pendingImage;
    /**
     * Set once the upload has run; from then on the upload branch is skipped.
     */
    private boolean uploaded = false;

    public RemoteImageTexture(File cacheFile, String url) {
        this.cacheFile = cacheFile;
        this.url = url;
    }

    @Override
    public void func_195413_a(IResourceManager resourceManager) {
        // A cache file that decodes is drawn without a download; one that no longer decodes is
        // removed, and the download below fetches it again.
        if (cacheFile != null && cacheFile.isFile()) {
            NativeImage fromDisk = tryRead(cacheFile);
            if (fromDisk != null) {
                // uploaded on the next draw, as a downloaded image is
                pendingImage = fromDisk;
                return;
            } else {
                LOGGER.warn("EisenShop: discarding unreadable cached image {} for {}, will re-download", cacheFile, url);
                cacheFile.delete();
            }
        }
        startDownload();
    }

    @Override
    public void func_229148_d_() {
        NativeImage image = pendingImage;
        // The image is closed and the field cleared right after the upload, so its native memory
        // is released exactly once.
        if (!uploaded && image != null) {
            TextureUtil.func_225680_a_(func_110552_b(), image.func_195702_a(), image.func_195714_b());
            image.func_195697_a(0, 0, 0, false);
            image.close();
            pendingImage = null;
            uploaded = true;
        }
        // Called whether or not an upload happened this time.
        super.func_229148_d_();
    }

    // decodes the file, or returns null if it can't be opened or decoded
    private static NativeImage tryRead(File file) {
        // Missing files, read errors and decode failures all end in null; the stream is closed
        // either way.
        try (FileInputStream in = new FileInputStream(file)) {
            return NativeImage.func_195713_a(in);
        } catch (Exception e) {
            return null;
        }
    }

    private void startDownload() {
        // One thread per texture load; as a daemon it cannot keep the game process alive while a
        // download stalls.
        Thread worker = new Thread("EisenShop Image Downloader") {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection(Minecraft.func_71410_x().func_110437_J());
                    connection.setRequestMethod("GET");
                    connection.setDoInput(true);
                    connection.setDoOutput(false);
                    connection.setRequestProperty("User-Agent", USER_AGENT);
                    connection.setRequestProperty("Accept", "image/png,image/*,*/*");
                    // Connect and read each give up after 10 s; the texture then simply never
                    // receives an image.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.connect();
                    int code = connection.getResponseCode();
                    // Integer division: 200–299 give 2 and continue; 404 gives 4 and is logged and
                    // dropped.
                    if (code / 100 != 2) {
                        LOGGER.warn("EisenShop: image download for {} got HTTP {}", url, code);
                        return;
                    }
                    // get bytes onto disk first, then decode (and validate) from that exact file.
                    NativeImage image;
                    if (cacheFile != null) {
                        // Decoding the file just written means the image shown is byte for byte
                        // what the cache holds.
                        FileUtils.copyInputStreamToFile(connection.getInputStream(), cacheFile);
                        image = tryRead(cacheFile);
                    } else {
                        image = NativeImage.func_195713_a(connection.getInputStream());
                    }
                    if (image == null) {
                        LOGGER.warn("EisenShop: downloaded {} but it did not decode as an image", url);
                        if (cacheFile != null) {
                            // Bytes that do not decode are removed so they are not kept as the
                            // cached copy.
                            cacheFile.delete();
                        }
                        return;
                    }
                    // Published only after a successful decode; the render thread uploads it on
                    // its next pass.
                    pendingImage = image;
                } catch (Exception e) {
                    // Only logged; ImageCache keeps the location, so there is no retry this
                    // session.
                    LOGGER.warn("EisenShop: failed to download image " + url, e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        };
        worker.setDaemon(true);
        worker.start();
    }

}
