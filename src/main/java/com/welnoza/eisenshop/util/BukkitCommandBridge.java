package com.welnoza.eisenshop.util;

import java.lang.reflect.Method;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Dispatches commands through Bukkit's command map when a Bukkit server is
 * present at runtime (hybrid server), so commands registered only with Bukkit
 * are reachable as well.
 *
 * <p>Reflection is used instead of a compile-time Bukkit dependency, so the
 * class also loads on servers without Bukkit; there {@link #dispatch} returns
 * false and the caller uses vanilla dispatch.
 */
public final class BukkitCommandBridge {

    private static final Logger LOGGER = LogManager.getLogger("EisenShop");

    /**
     * The probe runs at most once per class load; these two flags cache its result for every later
     * call.
     */
    private static boolean checked = false;
    private static boolean available = false;

    private static Object bukkitServer; // org.bukkit.Server
    private static Method dispatchCommandMethod;
    private static Method getConsoleSenderMethod;
    private static Method getPlayerExactMethod;

    private BukkitCommandBridge() {}

    private static void init() {
        if (checked) {
            return;
        }
        // Set before the lookup, so a failed probe is never retried and vanilla dispatch stays in
        // use.
        checked = true;
        try {
            Class<?> bukkitClass = Class.forName("org.bukkit.Bukkit");
            Class<?> commandSenderClass = Class.forName("org.bukkit.command.CommandSender");
            Method getServerMethod = bukkitClass.getMethod("getServer");
            bukkitServer = getServerMethod.invoke(null);
            // Methods are looked up on the runtime server class; getMethod finds public methods
            // only.
            dispatchCommandMethod = bukkitServer.getClass().getMethod(
                    "dispatchCommand", commandSenderClass, String.class);
            getConsoleSenderMethod = bukkitServer.getClass().getMethod("getConsoleSender");
            getPlayerExactMethod = bukkitServer.getClass().getMethod("getPlayerExact", String.class);
            available = true;
            LOGGER.info("EisenShop: Bukkit detected (hybrid server) - delivery commands dispatch through Bukkit's command map");
        } catch (Throwable t) {
            available = false;
            LOGGER.info("EisenShop: no Bukkit found - using vanilla command dispatch");
        }
    }

    /**
     * Dispatch a command through Bukkit's command map if Bukkit is present.
     *
     * @param command    the command string (without a leading "/")
     * @param asPlayerUsername when non-null, dispatch the command as this
     *                         player's Bukkit CommandSender; when null,
     *                         dispatch as Bukkit's console sender
     * @return true if this bridge handled the command (caller should not
     *         fall back to vanilla dispatch), false if Bukkit isn't present
     *         at runtime and the caller should use its normal dispatch path
     */
    public static boolean dispatch(String command, String asPlayerUsername) {
        init();
        if (!available) {
            return false;
        }
        try {
            Object sender;
            if (asPlayerUsername != null) {
                // A null name never reaches this call; it selects the console sender below.
                sender = getPlayerExactMethod.invoke(bukkitServer, asPlayerUsername);
                if (sender == null) {
                    return true; // player not online via Bukkit; bridge handled it (nothing to deliver to)
                }
            } else {
                sender = getConsoleSenderMethod.invoke(bukkitServer);
            }
            dispatchCommandMethod.invoke(bukkitServer, sender, command);
        } catch (Throwable t) {
            LOGGER.warn("EisenShop: Bukkit dispatch failed for command '{}'", command, t);
        }
        return true;
    }
}
