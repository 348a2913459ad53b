// Stand-in for Minecraft's TextureManager (the host game): registers and binds textures.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, Texture> textures = new HashMap<>();
    private ResourceLocation bound;

    /** loadTexture */
    public void func_229263_a_(ResourceLocation location, Texture texture) {
        textures.put(location, texture);
        // The texture loads with a null resource manager here, where Minecraft passes its own.
        texture.func_195413_a(null);
    }

    /** bindTexture */
    public void func_110577_a(ResourceLocation location) {
        bound = location;
        Texture texture = textures.get(location);
        if (texture != null) {
            texture.func_229148_d_();
        } else {
            RenderSystem.bindTexture(0);
        }
    }

    public ResourceLocation boundLocation() {
        return bound;
    }
}
