// Stand-in for Minecraft's Tessellator (the host game): a draw traces the bound texture over the
// rectangle its vertices span.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureUtil;

public class Tessellator {
    private static final Tessellator INSTANCE = new Tessellator();
    private final BufferBuilder buffer = new BufferBuilder();

    /** getInstance */
    public static Tessellator func_178181_a() {
        return INSTANCE;
    }

    /** getBuffer */
    public BufferBuilder func_178180_c() {
        return buffer;
    }

    /** draw */
    public void func_78381_a() {
        // Minecraft uploads the vertices for drawing; here they only give a bounding box, so
        // corners (10,20) and (42,52) trace as 10,20 32x32.
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
        for (int[] v : buffer.vertices) {
            minX = Math.min(minX, v[0]);
            minY = Math.min(minY, v[1]);
            maxX = Math.max(maxX, v[0]);
            maxY = Math.max(maxY, v[1]);
        }
        int[] size = TextureUtil.size(RenderSystem.boundTexture());
        RenderSystem.trace("image " + minX + "," + minY + " " + (maxX - minX) + "x" + (maxY - minY) + " "
                + Minecraft.func_71410_x().func_110434_K().boundLocation()
                + (size == null ? " (not loaded)" : " " + size[0] + "x" + size[1] + "px"));
        buffer.vertices.clear();
    }
}
