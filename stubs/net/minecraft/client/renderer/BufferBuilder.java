// Stand-in for Minecraft's BufferBuilder (the host game): collects the screen positions of the
// vertices of one draw.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.util.math.vector.Matrix4f;

public class BufferBuilder {
    final List<int[]> vertices = new ArrayList<>();

    /** begin */
    public void func_181668_a(int mode, VertexFormat format) {
        vertices.clear();
    }

    /** pos */
    public BufferBuilder func_227888_a_(Matrix4f matrix, float x, float y, float z) {
        vertices.add(new int[] {matrix.x(x), matrix.y(y)});
        return this;
    }

    /** tex */
    public BufferBuilder func_225583_a_(float u, float v) {
        return this;
    }

    /** endVertex */
    public void func_181675_d() {
    }
}
