// Stand-in for Minecraft's Screen (the host game): holds its buttons, hands clicks to them,
// closes on Esc and traces tooltips.
package net.minecraft.client.gui.screen;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.util.text.ITextComponent;

public abstract class Screen extends AbstractGui {
    /** minecraft */
    protected Minecraft field_230706_i_;
    /** font */
    protected FontRenderer field_230712_o_;
    /** width */
    public int field_230708_k_;
    /** height */
    public int field_230709_l_;
    /** buttons */
    protected final List<Widget> field_230710_m_ = new ArrayList<>();

    /**
     * The title is dropped; Minecraft's Screen stores it.
     */
    protected Screen(ITextComponent title) {
    }

    /** init(minecraft, width, height) */
    public void func_231158_b_(Minecraft minecraft, int width, int height) {
        this.field_230706_i_ = minecraft;
        this.field_230712_o_ = minecraft.field_71466_p;
        this.field_230708_k_ = width;
        this.field_230709_l_ = height;
        this.field_230710_m_.clear();
        func_231160_c_();
    }

    /** init */
    protected void func_231160_c_() {
    }

    /** render */
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        for (Widget button : field_230710_m_) {
            button.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        }
    }

    /** addButton */
    protected <T extends Widget> T func_230480_a_(T button) {
        field_230710_m_.add(button);
        return button;
    }

    /** mouseClicked */
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        // Clicks reach buttons only and no child gets focus, unlike Minecraft's Screen.
        for (Widget widget : new ArrayList<>(field_230710_m_)) {
            if (widget.func_231044_a_(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    /** mouseScrolled */
    public boolean func_231043_a_(double mouseX, double mouseY, double delta) {
        return false;
    }

    /** keyPressed: Esc (256) closes the screen. */
    public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
        // Other keys are not passed to a focused child, as Minecraft's Screen does.
        if (keyCode == 256) {
            field_230706_i_.func_147108_a(null);
            return true;
        }
        return false;
    }

    /** charTyped */
    public boolean func_231042_a_(char codePoint, int modifiers) {
        // Minecraft's Screen passes typed characters to the focused child.
        return false;
    }

    /** isPauseScreen */
    public boolean func_231177_au__() {
        return true;
    }

    /** renderTooltip */
    public void func_243308_b(MatrixStack matrixStack, List<ITextComponent> lines, int mouseX, int mouseY) {
        for (int i = 0; i < lines.size(); i++) {
            RenderSystem.trace("tooltip " + (mouseX + 12) + "," + (mouseY - 12 + i * 10) + " \"" + lines.get(i).getString() + "\"");
        }
    }
}
