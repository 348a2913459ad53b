// Stand-in for Minecraft's AbstractGui (the host game): fills draw nothing; text is traced with its
// screen position.
package net.minecraft.client.gui;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.util.math.vector.Matrix4f;

public abstract class AbstractGui {
    /** fill */
    public static void func_238467_a_(MatrixStack matrixStack, int minX, int minY, int maxX, int maxY, int color) {
    }

    /** drawString */
    public static void func_238476_c_(MatrixStack matrixStack, FontRenderer font, String text, int x, int y, int color) {
        // Draws nothing: colour and font are ignored and only position, x scale and text are
        // traced.
        Matrix4f m = matrixStack.func_227866_c_().func_227870_a_();
        String scale = m.scaleX() == 1f ? "" : String.format(java.util.Locale.ROOT, " x%.2f", m.scaleX());
        RenderSystem.trace("text " + m.x(x) + "," + m.y(y) + scale + " \"" + text + "\"");
    }

    /** drawCenteredString */
    public static void func_238471_a_(MatrixStack matrixStack, FontRenderer font, String text, int x, int y, int color) {
        func_238476_c_(matrixStack, font, text, x - font.func_78256_a(text) / 2, y, color);
    }
}
