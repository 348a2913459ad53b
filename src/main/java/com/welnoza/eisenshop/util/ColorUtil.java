package com.welnoza.eisenshop.util;

/**
 * Colour parsing for the shop theme.
 */
public final class ColorUtil {

    private ColorUtil() {}

    /**
     * Parses six hex digits RRGGBB, with or without a leading '#', into the opaque colour
     * 0xFFRRGGBB. Null, blank or unparseable text gives {@code fallback}.
     */
    public static int parseHex(String text, int fallback) {
        if (text == null) {
            return fallback;
        }
        String hex = text.trim();
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        }
        if (!hex.matches("[0-9a-fA-F]{6}")) {
            return fallback;
        }
        return 0xFF000000 | Integer.parseInt(hex, 16);
    }
}
