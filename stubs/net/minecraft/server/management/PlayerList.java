// Stand-in for Minecraft's PlayerList (the host game): the online players.
package net.minecraft.server.management;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.ServerPlayerEntity;

public class PlayerList {
    private final List<ServerPlayerEntity> players = new ArrayList<>();

    /** getPlayerByUsername */
    public ServerPlayerEntity func_152612_a(String name) {
        for (ServerPlayerEntity player : players) {
            // Names match case-sensitively here, while the game ignores case.
            if (player.func_195047_I_().equals(name)) {
                return player;
            }
        }
        return null;
    }

    public List<ServerPlayerEntity> getPlayers() {
        return players;
    }
}
