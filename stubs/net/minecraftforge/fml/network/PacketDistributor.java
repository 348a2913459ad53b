// Stand-in for Forge's PacketDistributor (the host mod loader): which players a message reaches.
package net.minecraftforge.fml.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayerEntity> PLAYER =
            new PacketDistributor<>(player -> Collections.singletonList(player));
    public static final PacketDistributor<Void> ALL =
            new PacketDistributor<>(none -> new ArrayList<>(ServerLifecycleHooks.getCurrentServer().func_184103_al().getPlayers()));

    private final Function<T, List<ServerPlayerEntity>> players;

    private PacketDistributor(Function<T, List<ServerPlayerEntity>> players) {
        this.players = players;
    }

    /**
     * The supplier is read here, when the target is built, whereas Forge reads it only when a
     * packet is sent.
     */
    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(players.apply(input.get()));
    }

    public PacketTarget noArg() {
        return new PacketTarget(players.apply(null));
    }

    public static class PacketTarget {
        private final List<ServerPlayerEntity> players;

        PacketTarget(List<ServerPlayerEntity> players) {
            this.players = players;
        }

        /**
         * Forge's PacketTarget has no such list; it sends packets itself.
         */
        public List<ServerPlayerEntity> getPlayers() {
            return players;
        }
    }
}
