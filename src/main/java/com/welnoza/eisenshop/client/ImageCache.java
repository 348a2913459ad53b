package com.welnoza.eisenshop.client;

import com.welnoza.eisenshop.EisenShopMod;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;

/**
 * Tiny loader that turns an image URL into a {@link ResourceLocation} usable with vanilla
 * {@code bindTexture}/{@code blit}. Results are cached forever per URL (one texture object per image
 * per session); the bytes also end up in a small on-disk cache via {@link RemoteImageTexture}.
 */
public final class ImageCache {

    /**
     * Not synchronized and never cleared, so every call must stay on one thread and each URL keeps
     * its texture for the session.
     */
    private static final Map<String, ResourceLocation> CACHE = new HashMap<>();

    private ImageCache() { }

    /**
     * Returns the texture for a URL-looking string, or {@code null} for anything that doesn't look
     * like a URL — which is what makes plain resource paths keep working unchanged. The trimmed,
     * blank string yields null. Repeated calls for the same URL return the same location, even while the
     * first download is still in flight (it fills in when it lands).
     */
    public static ResourceLocation get(String url) {
        if (!looksLikeUrl(url)) {
            return null;
        }
        ResourceLocation cached = CACHE.get(url);
        if (cached != null) {
            return cached;
        }
        // Example: a URL whose hashCode is 0x1a2b3c maps to "eisenshop:dynamic/1a2b3c"; a negative
        // hash gives eight hex digits.
        ResourceLocation location = new ResourceLocation(EisenShopMod.MODID, "dynamic/" + Integer.toHexString(url.hashCode()));
        RemoteImageTexture texture = new RemoteImageTexture(diskCacheFile(url), url);
        Minecraft.func_71410_x().func_110434_K().func_229263_a_(location, texture);
        CACHE.put(url, location);
        return location;
    }

    private static boolean looksLikeUrl(String url) {
        if (url == null) {
            return false;
        }
        String trimmed = url.trim();
        if (trimmed.isEmpty()) {
            return false;
        }
        // accept any "<scheme>://" (the protocol is left to the downloader); a bare /foo or a
        // texture path has no "://" in its (<=8 char) prefix, so it still falls through to null.
        int schemeEnd = trimmed.indexOf("://");
        return schemeEnd > 0 && schemeEnd <= 8;
    }

    private static File diskCacheFile(String url) {
        File dir = new File(Minecraft.func_71410_x().field_71412_D, "config/" + EisenShopMod.MODID + "/imagecache");
        dir.mkdirs();
        // Same hash-based name as the location, so a URL reuses its file across sessions.
        return new File(dir, Integer.toHexString(url.hashCode()) + ".png");
    }

}
