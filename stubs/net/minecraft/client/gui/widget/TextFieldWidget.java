// Stand-in for Minecraft's TextFieldWidget (the host game): one line of text kept under its
// validator and maximum length, edited at its end by typed characters and Backspace (259).
package net.minecraft.client.gui.widget;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Objects;
import java.util.function.Predicate;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.util.text.ITextComponent;

public class TextFieldWidget extends Widget {
    private String text = "";
    private int maxStringLength = 32;
    private boolean focused;
    private Predicate<String> validator = Objects::nonNull;

    public TextFieldWidget(FontRenderer font, int x, int y, int width, int height, ITextComponent title) {
        super(x, y, width, height, title);
    }

    /** setMaxStringLength */
    public void func_146203_f(int length) {
        maxStringLength = length;
        if (text.length() > length) {
            text = text.substring(0, length);
        }
    }

    /** setText */
    public void func_146180_a(String newText) {
        if (validator.test(newText)) {
            text = newText.length() > maxStringLength ? newText.substring(0, maxStringLength) : newText;
        }
    }

    /** getText */
    public String func_146179_b() {
        return text;
    }

    /** setValidator */
    public void func_200675_a(Predicate<String> validator) {
        this.validator = validator;
    }

    /** setFocused */
    public void func_146195_b(boolean focused) {
        this.focused = focused;
    }

    /** mouseClicked: a click inside focuses the field. */
    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        if (!field_230694_p_) {
            return false;
        }
        boolean hit = isInside(mouseX, mouseY);
        focused = hit;
        return hit && button == 0;
    }

    /** keyPressed */
    public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
        // Only Backspace at the end is handled; Minecraft's field edits at a cursor and also takes
        // arrows, Delete, Home and clipboard keys.
        if (!focused || keyCode != 259 || text.isEmpty()) {
            return false;
        }
        String shorter = text.substring(0, text.length() - 1);
        if (validator.test(shorter)) {
            text = shorter;
        }
        return true;
    }

    /** charTyped */
    public boolean func_231042_a_(char codePoint, int modifiers) {
        if (!focused || codePoint < ' ' || codePoint == 127 || codePoint == '\u00a7') {
            return false;
        }
        String longer = text + codePoint;
        if (longer.length() <= maxStringLength && validator.test(longer)) {
            text = longer;
        }
        return true;
    }

    /** render */
    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        // Draws nothing; the field is traced instead.
        if (field_230694_p_) {
            RenderSystem.trace("field " + field_230690_l_ + "," + field_230691_m_ + " " + field_230688_j_ + "x" + field_230689_k_
                    + " " + func_230458_i_().getString() + (focused ? " (focused)" : "") + " \"" + text + "\"");
        }
    }
}
