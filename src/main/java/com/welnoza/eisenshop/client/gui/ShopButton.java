package com.welnoza.eisenshop.client.gui;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.text.StringTextComponent;

/**
 * Shared flat-theme button — a dark face with a green border, both brighter on hover, and a
 * greyed label when inactive. Behaviour is identical to Minecraft's {@link Button}; only
 * the paint routine differs so the custom panels share one look.
 */
public class ShopButton extends Button {

    public ShopButton(int x, int y, int width, int height, String label, IPressable onPress) {
        super(x, y, width, height, new StringTextComponent(label), onPress);
    }

    @Override
    public void func_230431_b_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        if (!field_230694_p_) {
            return;
        }
        // The hover test uses the mouse position passed in, with the right and bottom edges
        // exclusive: on a 100 px wide button, x + 100 is outside.
        boolean hovered = mouseX >= field_230690_l_
                && mouseX < field_230690_l_ + field_230688_j_
                && mouseY >= field_230691_m_
                && mouseY < field_230691_m_ + field_230689_k_;
        int bg = hovered ? ShopTheme.SLOT_BG_HOVER : ShopTheme.SLOT_BG;
        int border = hovered ? ShopTheme.PANEL_BORDER_BRIGHT : ShopTheme.PANEL_BORDER;
        // The fill is painted before the border so the border stays on top.
        AbstractGui.func_238467_a_(matrixStack, field_230690_l_, field_230691_m_, field_230690_l_ + field_230688_j_, field_230691_m_ + field_230689_k_, bg);
        ShopTheme.border(matrixStack, field_230690_l_, field_230691_m_, field_230688_j_, field_230689_k_, border);
        FontRenderer fontRenderer = Minecraft.func_71410_x().field_71466_p;
        String label = func_230458_i_().getString();
        int color = field_230693_o_ ? ShopTheme.TEXT_BODY : ShopTheme.TEXT_MUTED;
        // Integer-division centring: a 100 px button with a 41 px label starts the text 29 px in;
        // odd leftovers round toward the left and top.
        AbstractGui.func_238476_c_(matrixStack, fontRenderer, label,
                field_230690_l_ + (field_230688_j_ - fontRenderer.func_78256_a(label)) / 2,
                field_230691_m_ + (field_230689_k_ - fontRenderer.field_78288_b) / 2, color);
    }

}
