package com.welnoza.eisenshop.util;

import java.lang.reflect.Method;

import net.minecraft.entity.player.ServerPlayerEntity;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Checks Bukkit permission nodes for a player when a Bukkit server is present
 * at runtime.
 *
 * <p>Reflection is used instead of a direct compile-time Bukkit dependency,
 * so the class also loads on servers without Bukkit; there the lookup fails
 * and the check falls back to a vanilla operator check.
 */
public final class BukkitPermissionBridge {

    private static final Logger LOGGER = LogManager.getLogger("EisenShop");

    private static boolean checked = false;
    private static boolean available = false;

    private static Object bukkitServer; // org.bukkit.Server
    private static Method getPlayerExactMethod;
    private static Method hasPermissionMethod;

    private BukkitPermissionBridge() {}

    private static void init() {
        if (checked) {
            return;
        }
        // Set before the lookup, so the warning below is logged at most once and the probe is not
        // retried.
        checked = true;
        try {
            Class<?> bukkitClass = Class.forName("org.bukkit.Bukkit");
            Class<?> playerClass = Class.forName("org.bukkit.entity.Player");
            Method getServerMethod = bukkitClass.getMethod("getServer");
            bukkitServer = getServerMethod.invoke(null);
            getPlayerExactMethod = bukkitServer.getClass().getMethod("getPlayerExact", String.class);
            // hasPermission is taken from the Player interface, so it applies to whatever object
            // getPlayerExact returns.
            hasPermissionMethod = playerClass.getMethod("hasPermission", String.class);
            available = true;
        } catch (Throwable t) {
            // Log the cause so "no Bukkit" and "Bukkit present but the lookup
            // failed" can be told apart.
            available = false;
            LOGGER.warn("EisenShop: no Bukkit permission bridge available - shop permission checks will fall back to requiring server operator. Reason: {}: {}", t.getClass().getName(), t.getMessage(), t);
        }
    }

    /**
     * @return true when no node is given; otherwise Bukkit's answer for the
     *         node when Bukkit is present and resolves the player. If Bukkit
     *         is absent, the player can't be resolved or the lookup fails,
     *         the result is whether the player has operator permission level 2.
     */
    public static boolean check(ServerPlayerEntity player, String permissionNode) {
        // Blank or whitespace-only nodes count as no requirement and return before init, so Bukkit
        // is not probed for them.
        if (permissionNode == null || permissionNode.trim().isEmpty()) {
            return true; // no node configured on the shop = no requirement
        }
        init();
        if (available) {
            try {
                Object bukkitPlayer = getPlayerExactMethod.invoke(bukkitServer, player.func_195047_I_());
                if (bukkitPlayer != null) {
                    // A null result would fail on unboxing inside the try, which is caught, and
                    // the operator check is used instead.
                    return (Boolean) hasPermissionMethod.invoke(bukkitPlayer, permissionNode);
                }
                // Falls through to the operator check below rather than denying outright.
                LOGGER.warn("EisenShop: could not resolve Bukkit player for '{}' to check permission '{}'", player.func_195047_I_(), permissionNode);
            } catch (Throwable t) {
                LOGGER.warn("EisenShop: permission check failed for '{}' node '{}': {}", player.func_195047_I_(), permissionNode, t, t);
            }
        }
        // Fall back to the vanilla operator check when Bukkit couldn't answer.
        return player.func_211513_k(2);
    }
}
