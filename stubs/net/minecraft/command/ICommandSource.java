// Stand-in for Minecraft's ICommandSource (the host game): whoever receives command feedback.
package net.minecraft.command;

import java.util.UUID;

import net.minecraft.util.text.ITextComponent;

public interface ICommandSource {
    /** sendMessage */
    void func_145747_a(ITextComponent component, UUID senderUUID);
}
