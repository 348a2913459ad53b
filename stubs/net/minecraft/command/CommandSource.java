// Stand-in for Minecraft's CommandSource (the host game): who runs a command, with which
// permission level, and where its feedback goes.
package net.minecraft.command;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;

public class CommandSource {
    private final ICommandSource source;
    private final int permissionLevel;
    private final MinecraftServer server;
    private final Entity entity;

    public CommandSource(ICommandSource source, int permissionLevel, MinecraftServer server, Entity entity) {
        this.source = source;
        this.permissionLevel = permissionLevel;
        this.server = server;
        this.entity = entity;
    }

    /** hasPermissionLevel */
    public boolean func_197034_c(int level) {
        return permissionLevel >= level;
    }

    /** getEntity */
    public Entity func_197022_f() {
        return entity;
    }

    /** getServer */
    public MinecraftServer func_197028_i() {
        return server;
    }

    /** sendFeedback */
    public void func_197030_a(ITextComponent message, boolean allowLogging) {
        source.func_145747_a(message, new UUID(0L, 0L));
    }

    /** sendErrorMessage */
    public void func_197021_a(ITextComponent message) {
        source.func_145747_a(message, new UUID(0L, 0L));
    }
}
