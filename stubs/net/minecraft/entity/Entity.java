// Stand-in for Minecraft's Entity (the host game).
package net.minecraft.entity;

import java.util.UUID;

import net.minecraft.command.ICommandSource;
import net.minecraft.util.text.ITextComponent;

public abstract class Entity implements ICommandSource {
    private final UUID uuid = UUID.randomUUID();

    /** getUniqueID */
    public UUID func_110124_au() {
        return uuid;
    }

    /** getScoreboardName */
    public abstract String func_195047_I_();

    @Override
    public void func_145747_a(ITextComponent component, UUID senderUUID) {
    }
}
