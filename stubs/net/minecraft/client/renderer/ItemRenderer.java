// Stand-in for Minecraft's ItemRenderer (the host game): traces the item at its screen position.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.item.ItemStack;
import net.minecraft.util.math.vector.Matrix4f;

public class ItemRenderer {
    /** renderItemAndEffectIntoGUI */
    public void func_180450_b(ItemStack stack, int x, int y) {
        Matrix4f m = RenderSystem.currentMatrix();
        RenderSystem.trace("item " + m.x(x) + "," + m.y(y) + " size " + Math.round(16 * m.scaleX()) + " " + stack);
    }
}
