// Stand-in for Minecraft's Widget (the host game): position, size, visibility, message and the
// click test.
package net.minecraft.client.gui.widget;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.util.text.ITextComponent;

public abstract class Widget extends AbstractGui {
    /** x */
    public int field_230690_l_;
    /** y */
    public int field_230691_m_;
    /** width */
    protected int field_230688_j_;
    /** height */
    protected int field_230689_k_;
    /** active */
    public boolean field_230693_o_ = true;
    /** visible */
    public boolean field_230694_p_ = true;
    private ITextComponent message;

    public Widget(int x, int y, int width, int height, ITextComponent message) {
        this.field_230690_l_ = x;
        this.field_230691_m_ = y;
        this.field_230688_j_ = width;
        this.field_230689_k_ = height;
        this.message = message;
    }

    /** render */
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        if (field_230694_p_) {
            func_230431_b_(matrixStack, mouseX, mouseY, partialTicks);
        }
    }

    /** renderButton */
    public void func_230431_b_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        // Only the centred message is drawn, always in white; Minecraft's renderButton also draws
        // the button texture and greys the text when the widget is inactive.
        func_238471_a_(matrixStack, Minecraft.func_71410_x().field_71466_p, message.getString(),
                field_230690_l_ + field_230688_j_ / 2, field_230691_m_ + (field_230689_k_ - 8) / 2, 0xFFFFFFFF);
    }

    /** mouseClicked */
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        if (field_230693_o_ && field_230694_p_ && button == 0 && isInside(mouseX, mouseY)) {
            // Unlike Minecraft, no click sound plays before onClick.
            onClick(mouseX, mouseY);
            return true;
        }
        return false;
    }

    protected boolean isInside(double mouseX, double mouseY) {
        return mouseX >= field_230690_l_ && mouseY >= field_230691_m_
                && mouseX < field_230690_l_ + field_230688_j_ && mouseY < field_230691_m_ + field_230689_k_;
    }

    protected void onClick(double mouseX, double mouseY) {
    }

    /** getMessage */
    public ITextComponent func_230458_i_() {
        return message;
    }

    /** setMessage */
    public void func_238482_a_(ITextComponent message) {
        this.message = message;
    }
}
