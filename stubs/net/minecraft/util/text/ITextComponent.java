// Stand-in for Minecraft's ITextComponent (the host game): plain text only.
package net.minecraft.util.text;

public interface ITextComponent {
    String getString();
}
