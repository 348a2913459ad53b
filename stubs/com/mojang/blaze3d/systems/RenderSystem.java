// Stand-in for Mojang blaze3d's RenderSystem (part of the host game): no GL; it keeps the legacy
// matrix that item drawing uses and the bound texture, and prints the render trace.
package com.mojang.blaze3d.systems;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.util.math.vector.Matrix4f;

public final class RenderSystem {
    private static final Deque<Matrix4f> MATRICES = new ArrayDeque<>();
    private static Matrix4f matrix = new Matrix4f();
    private static int boundTexture;

    private RenderSystem() {}

    public static void pushMatrix() {
        MATRICES.push(matrix);
        matrix = new Matrix4f(matrix);
    }

    public static void popMatrix() {
        matrix = MATRICES.pop();
    }

    public static void translatef(float x, float y, float z) {
        matrix.translate(x, y);
    }

    public static void scalef(float x, float y, float z) {
        matrix.scale(x, y);
    }

    public static Matrix4f currentMatrix() {
        return matrix;
    }

    public static void bindTexture(int id) {
        boundTexture = id;
    }

    public static int boundTexture() {
        return boundTexture;
    }

    public static void enableTexture() {}

    public static void enableBlend() {}

    public static void disableBlend() {}

    public static void defaultBlendFunc() {}

    public static void color4f(float red, float green, float blue, float alpha) {}

    /** One line of the render trace. */
    public static void trace(String line) {
        System.out.println("  " + line);
    }
}
