// Stand-in for Minecraft's FontRenderer (the host game): fixed 6 px glyphs, 9 px lines.
package net.minecraft.client.gui;

public class FontRenderer {
    /** FONT_HEIGHT */
    public final int field_78288_b = 9;

    /** getStringWidth: formatting codes (section sign and one character) take no width. */
    public int func_78256_a(String text) {
        return text.replaceAll("\u00a7.", "").length() * 6;
    }
}
