// Stand-in for Minecraft's Texture (the host game): a texture id and its binding.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.resources.IResourceManager;

public abstract class Texture {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private int glTextureId = -1;

    /** loadTexture */
    public abstract void func_195413_a(IResourceManager manager);

    /** getGlTextureId */
    public int func_110552_b() {
        if (glTextureId == -1) {
            glTextureId = NEXT_ID.getAndIncrement();
        }
        return glTextureId;
    }

    /** bindTexture */
    public void func_229148_d_() {
        RenderSystem.bindTexture(func_110552_b());
    }
}
