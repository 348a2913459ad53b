// Stand-in for Minecraft's MinecraftServer (the host game's integrated server): commands, players
// and the console, whose feedback prints.
package net.minecraft.server;

import java.util.UUID;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.ICommandSource;
import net.minecraft.server.management.PlayerList;
import net.minecraft.util.text.ITextComponent;

public class MinecraftServer implements ICommandSource {
    private final Commands commands = new Commands();
    private final PlayerList playerList = new PlayerList();

    /** getCommandManager */
    public Commands func_195571_aL() {
        return commands;
    }

    /** getCommandSource: the console, at level 4 and with no entity. */
    public CommandSource func_195573_aM() {
        return new CommandSource(this, 4, this, null);
    }

    /** getPlayerList */
    public PlayerList func_184103_al() {
        return playerList;
    }

    @Override
    public void func_145747_a(ITextComponent component, UUID senderUUID) {
        System.out.println("[console] " + component.getString());
    }
}
