// Stand-in for Minecraft's VertexFormat (the host game).
package net.minecraft.client.renderer.vertex;

public class VertexFormat {
}
