// Stand-in for Bukkit's OfflinePlayer (the hybrid game server).
package org.bukkit;

public interface OfflinePlayer {
    String getName();
}
