package com.welnoza.eisenshop.client.gui;

import com.welnoza.eisenshop.client.ImageCache;
import com.welnoza.eisenshop.shop.IconSpec;
import com.welnoza.eisenshop.shop.ItemRef;
import com.welnoza.eisenshop.util.ColorUtil;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Matrix4f;

/**
 * Colors and drawing helpers shared by the shop GUI. Panels, borders and
 * slots are drawn with {@link AbstractGui#func_238467_a_} fills; a per-shop
 * opacity scales all their alphas uniformly.
 */
public final class ShopTheme {
    /** Default accent for shops with no accent color set. */
    public static final int ACCENT = 0xFF4CD97B;

    /** Darker companion to {@link #ACCENT}. */
    public static final int ACCENT_DIM = 0xFF2A7A46;

    /** Dim overlay drawn over the whole game screen behind the panel. */
    public static final int DIM_BACKDROP = 0xC0000A12;

    /** Main panel body. */
    public static final int PANEL_BG = 0xF00A0E16;

    /** Header bar. */
    public static final int PANEL_HEADER_BG = 0xFF121821;

    public static final int PANEL_BORDER = 0xFF2A7A46;

    public static final int PANEL_BORDER_BRIGHT = 0xFF4CD97B;

    /** Idle slot fill. */
    public static final int SLOT_BG = 0xFF10151D;

    /** Slot fill on mouse-over. */
    public static final int SLOT_BG_HOVER = 0xFF1B4A63;

    /** Slot fill while highlighted after a click (see {@link ShopScreen}). */
    public static final int SLOT_BG_ARMED = 0xFF4A3A1B;

    /** Header label / highlighted text, same value as the accent. */
    public static final int TEXT_HEADER = ACCENT;

    public static final int TEXT_BODY = 0xFFD8E4EC;

    public static final int TEXT_MUTED = 0xFF5B7185;

    /** Price-label text drawn under each slot. */
    public static final int TEXT_PRICE = 0xFFF2C94C;

    private ShopTheme() {}

    /**
     * Resolves a per-shop accent color override, falling back to
     * {@link #ACCENT} when it is blank or unparseable.
     */
    public static int resolveAccent(String override) {
        return ColorUtil.parseHex(override, ACCENT);
    }

    public static int dim(int color) {
        // Keeps alpha and scales each channel by 0.58, truncating. For example, 0xFF4CD97B becomes
        // 0xFF2C7D47. The >>> keeps alpha from sign-extending.
        int a = (color >>> 24) & 0xFF;
        int r = (int) (((color >> 16) & 0xFF) * 0.58f);
        int g = (int) (((color >> 8) & 0xFF) * 0.58f);
        int b = (int) ((color & 0xFF) * 0.58f);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /** Scales a color's alpha by {@code opacity} (0-255). */
    public static int withAlpha(int argb, int opacity) {
        // Opacity is clamped to 0-255, and only alpha is scaled while RGB is kept. For example,
        // alpha 0xC0 at opacity 128 gives 192 * 0.502 = 96 (0x60), and opacity 0 makes the color
        // fully transparent.
        int p = Math.max(0, Math.min(255, opacity));
        int scaled = (int) (((argb >>> 24) & 0xFF) * (p / 255f));
        return (scaled << 24) | (argb & 0x00FFFFFF);
    }

    public static void panel(MatrixStack matrixStack, int x, int y, int width, int height) {
        panel(matrixStack, x, y, width, height, ACCENT, 255);
    }

    /** Panel body and its border in the dimmed accent. */
    public static void panel(MatrixStack matrixStack, int x, int y, int width, int height, int hue) {
        panel(matrixStack, x, y, width, height, hue, 255);
    }

    public static void panel(MatrixStack matrixStack, int x, int y, int width, int height, int hue, int opacity) {
        AbstractGui.func_238467_a_(matrixStack, x, y, x + width, y + height, withAlpha(PANEL_BG, opacity));
        border(matrixStack, x, y, width, height, withAlpha(dim(hue), opacity));
    }

    /**
     * Draws a 1px-thick rectangular border of {@code color} around
     * {@code (x, y, w, h)} with four {@link AbstractGui#func_238467_a_} calls.
     */
    public static void border(MatrixStack matrixStack, int x, int y, int w, int h, int color) {
        // Draws top, bottom, left and right in that order, so corners are filled twice.
        AbstractGui.func_238467_a_(matrixStack, x, y, x + w, y + 1, color);
        AbstractGui.func_238467_a_(matrixStack, x, y + h - 1, x + w, y + h, color);
        AbstractGui.func_238467_a_(matrixStack, x, y, x + 1, y + h, color);
        AbstractGui.func_238467_a_(matrixStack, x + w - 1, y, x + w, y + h, color);
    }

    /** Slot in the default accent at full opacity. */
    public static void slot(MatrixStack matrixStack, int x, int y, int size, boolean hovered, boolean armed) {
        slot(matrixStack, x, y, size, hovered, armed, ACCENT, 255);
    }

    public static void slot(
            MatrixStack matrixStack,
            int x,
            int y,
            int size,
            boolean hovered,
            boolean armed,
            int hue) {
        slot(matrixStack, x, y, size, hovered, armed, hue, 255);
    }

    /**
     * Slot fill and border in the given shop-theme hue: armed wins over
     * hover; idle borders use the dimmed hue.
     */
    public static void slot(
            MatrixStack matrixStack,
            int x,
            int y,
            int size,
            boolean hovered,
            boolean armed,
            int hue,
            int opacity) {
        // Armed overrides hover for the fill only; the border still follows hover.
        int fill = armed ? SLOT_BG_ARMED : (hovered ? SLOT_BG_HOVER : SLOT_BG);
        int border = hovered ? hue : dim(hue);
        AbstractGui.func_238467_a_(matrixStack, x, y, x + size, y + size, withAlpha(fill, opacity));
        border(matrixStack, x, y, size, size, withAlpha(border, opacity));
    }

    /**
     * Draws an entry's {@link IconSpec} either as an item or as an image
     * loaded from a URL.
     */
    public static void drawIcon(MatrixStack matrixStack, IconSpec icon, int slotX, int slotY, int slotSize) {
        drawIcon(matrixStack, icon, slotX, slotY, slotSize, 0);
    }

    /**
     * As {@link #drawIcon(MatrixStack, IconSpec, int, int, int)}, but keeps
     * {@code reservedBottom} pixels free below the icon.
     */
    public static void drawIcon(
            MatrixStack matrixStack, IconSpec icon, int slotX, int slotY, int slotSize, int reservedBottom) {
        if (icon == null) {
            return;
        }
        // Never smaller than 8px. For example, a 24px slot with no reserve gives a 22px icon,
        // centered horizontally and 1px below the slot top.
        int iconSize = Math.max(8, slotSize - reservedBottom - 2);
        int iconX = slotX + (slotSize - iconSize) / 2;
        int iconY = slotY + 1;
        if (icon.isUrl()) {
            drawImage(matrixStack, icon.value, iconX, iconY, iconSize, iconSize);
        } else {
            // The count is raised to at least 1.
            drawItemIcon(ItemRef.resolve(icon.value, Math.max(1, icon.count)), iconX, iconY, iconSize);
        }
    }

    /** Renders the stack scaled from 16x16 to {@code size}. */
    public static void drawItemIcon(ItemStack stack, int x, int y, int size) {
        if (stack == null || stack.func_190926_b()) {
            return;
        }
        // Item icons are rendered at 16x16, so 16 is the base size being scaled.
        float scale = size / 16f;
        RenderSystem.pushMatrix();
        RenderSystem.translatef(x, y, 0);
        RenderSystem.scalef(scale, scale, 1f);
        Minecraft.func_71410_x().func_175599_af().func_180450_b(stack, 0, 0);
        RenderSystem.popMatrix();
    }

    /**
     * Draws the image at {@code url} (resolved via {@link ImageCache})
     * scaled to {@code w}x{@code h} at {@code x,y}, or nothing if the cache
     * has no texture for it.
     */
    public static void drawImage(MatrixStack matrixStack, String url, int x, int y, int w, int h) {
        drawImage(matrixStack, url, x, y, w, h, 1f);
    }

    public static void drawImage(MatrixStack matrixStack, String url, int x, int y, int w, int h, float alpha) {
        if (url == null) {
            return;
        }
        ResourceLocation tex = ImageCache.get(url);
        // Draws nothing when ImageCache returns no texture, so the caller sees no error.
        if (tex == null) {
            return;
        }
        Minecraft.func_71410_x().func_110434_K().func_110577_a(tex);
        RenderSystem.enableTexture();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.color4f(1f, 1f, 1f, alpha);
        // Vertices go through the MatrixStack's current matrix, so pushed translations and scales
        // apply to the image.
        Matrix4f matrix = matrixStack.func_227866_c_().func_227870_a_();
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        // Mode 7 is quads. The whole texture (UV 0..1) is stretched over w x h, with vertices
        // ordered bottom-left, bottom-right, top-right, top-left.
        buffer.func_181668_a(7, DefaultVertexFormats.field_181707_g);
        buffer.func_227888_a_(matrix, x, y + h, 0).func_225583_a_(0, 1).func_181675_d();
        buffer.func_227888_a_(matrix, x + w, y + h, 0).func_225583_a_(1, 1).func_181675_d();
        buffer.func_227888_a_(matrix, x + w, y, 0).func_225583_a_(1, 0).func_181675_d();
        buffer.func_227888_a_(matrix, x, y, 0).func_225583_a_(0, 0).func_181675_d();
        tessellator.func_78381_a();
        RenderSystem.disableBlend();
    }

    public static FontRenderer font() {
        return Minecraft.func_71410_x().field_71466_p;
    }

    /** Draws a small up or down scroll arrow. */
    public static void drawScrollArrow(MatrixStack matrixStack, FontRenderer font, int x, int y, boolean pointDown, int color) {
        String text = pointDown ? "▼" : "▲";
        AbstractGui.func_238471_a_(matrixStack, font, text, x, y, color);
    }
}
