// Stand-in for Minecraft's ServerPlayerEntity (the host game): chat reaching the player prints.
package net.minecraft.entity.player;

import java.util.UUID;

import net.minecraft.command.CommandSource;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;

public class ServerPlayerEntity extends PlayerEntity {
    private final MinecraftServer server;

    public ServerPlayerEntity(MinecraftServer server, String name) {
        super(name);
        this.server = server;
    }

    /** getCommandSource */
    public CommandSource func_195051_bN() {
        return new CommandSource(this, getPermissionLevel(), server, this);
    }

    @Override
    public void func_145747_a(ITextComponent component, UUID senderUUID) {
        // Prints to standard output, where Minecraft sends a chat packet to the client.
        System.out.println("[chat] " + component.getString());
    }
}
