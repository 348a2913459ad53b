// Stand-in for Bukkit's CommandSender (the hybrid game server).
package org.bukkit.command;

public interface CommandSender {
    String getName();
}
