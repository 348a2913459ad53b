package com.welnoza.eisenshop.util;

import net.minecraft.command.CommandSource;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/**
 * Runs server commands with player-name substitution and sends player messages.
 */
public final class CommandRunner {

    private CommandRunner() {}

    /** Run a command as the console, substituting {@code %player%}. */
    public static void run(String rawCommand, PlayerEntity player) {
        run(rawCommand, player, false);
    }

    /**
     * Run a command, substituting {@code %player%} and {@code %Player%}. When
     * {@code asPlayer} is true the command executes with the player as the
     * command source so {@code @p} / {@code @s} resolve to that player;
     * otherwise it runs as the server console.
     *
     * <p>When a Bukkit server is present at runtime, the command is dispatched
     * through Bukkit's command map instead of the vanilla command manager - see
     * {@link BukkitCommandBridge}.
     */
    public static void run(String rawCommand, PlayerEntity player, boolean asPlayer) {
        // Only these two exact spellings are replaced; other capitalisations stay in the command.
        String command = rawCommand
                .replace("%player%", player.func_195047_I_())
                .replace("%Player%", player.func_195047_I_());
        // Only one leading slash is removed, since the bridge expects the command without it.
        if (command.startsWith("/")) {
            command = command.substring(1);
        }

        // A null sender makes the bridge use Bukkit's console sender.
        String bukkitSender = asPlayer ? player.func_195047_I_() : null;
        // True also when the player is not found or dispatch failed, so vanilla never runs in
        // those cases.
        if (BukkitCommandBridge.dispatch(command, bukkitSender)) {
            return;
        }

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // With no running server the command is dropped without notice.
        if (server == null) {
            return;
        }
        // asPlayer with a player that is not a ServerPlayerEntity runs as the console instead.
        CommandSource source = (asPlayer && player instanceof ServerPlayerEntity)
                ? ((ServerPlayerEntity) player).func_195051_bN()
                : server.func_195573_aM();
        server.func_195571_aL().func_197059_a(source, command);
    }

    /** Send a system message to a player. */
    public static void sendMessage(PlayerEntity player, String message) {
        // Players that are not a ServerPlayerEntity receive nothing.
        if (player instanceof ServerPlayerEntity) {
            player.func_145747_a(new StringTextComponent(message), player.func_110124_au());
        }
    }
}
