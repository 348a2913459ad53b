package com.welnoza.eisenshop.economy;

import java.lang.reflect.Method;

import net.minecraft.entity.player.ServerPlayerEntity;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * REFLECTIVE bridge to Vault's {@code net.milkbowl.vault.economy.Economy} API, used for balance
 * checks, withdrawals and deposits.
 *
 * <p><b>Why reflective (not direct compile-time imports):</b> everything is resolved off Bukkit at
 * runtime, bootstrapped via {@code Bukkit.getServer()} first:
 * <pre>Bukkit.getPluginManager().getPlugin("Vault") -> plugin class loader
 *        .loadClass("net.milkbowl.vault.economy.Economy")
 * -> Bukkit.getServicesManager().getRegistration(<economyClass>) -> provider</pre>
 * {@code loadClass} (NOT {@link Class#forName}) is done through the Vault plugin's own
 * {@link ClassLoader} to resolve the exact class object Vault's provider was registered against.
 *
 * <p><b>Fail-closed contract:</b> {@link #available} starts {@code false} and only becomes {@code true}
 * once EVERY bridge step resolves cleanly. If Vault, Bukkit's plugin manager/services manager, the
 * Economy class, or a registered provider is missing/unreachable, {@link #has} returns {@code false},
 * {@link #withdraw}/{@link #deposit} return {@code false}, and {@link #format} falls back to a generic
 * {@code $x.xx} string. {@link #getBalance} returns plain {@code 0.0} in that case. Every failure mode
 * is logged so a fail-closed result is never silent.
 */
public final class VaultEconomyBridge {
    private static final Logger LOGGER = LogManager.getLogger("EisenShop");

    /** Guards re-running {@link #init()}. */
    private static boolean checked = false;

    /** {@code true} only after EVERY bridge step in {@link #init()} resolved without throwing. */
    private static boolean available = false;

    // ----- Cached reflective handles, all resolved once in init() -----
    private static Object bukkitServer;            // org.bukkit.Server
    private static Method getPlayerExactMethod;    // Server#getPlayerExact(String) -> Player
    private static Object economy;                 // the live Economy provider instance
    private static Method getBalanceMethod;        // Economy#getBalance(OfflinePlayer)
    private static Method hasMethod;               // Economy#has(OfflinePlayer, double)
    private static Method withdrawMethod;          // Economy#withdrawPlayer(OfflinePlayer, double) -> EconomyResponse
    private static Method depositMethod;           // Economy#depositPlayer(OfflinePlayer, double) -> EconomyResponse
    private static Method formatMethod;            // Economy#format(double) -> String

    private VaultEconomyBridge() {
    }

    /**
     * Idempotent, exception-swallowing bootstrap — see the class Javadoc for the Vault → Economy
     * class → provider resolution chain. Every failure is only a soft {@code available = false}
     * (with a log line) rather than a throw. Runs at most once.
     */
    private static void init() {
        // checked is set before the try, so a failed bootstrap is never retried. If Vault or a
        // provider appears later, every call keeps returning the fail-closed result.
        if (checked) return;
        checked = true;
        try {
            // On a server without Bukkit classes, Class.forName throws here. The catch below turns
            // that into available = false.
            final Class<?> bukkitClass = Class.forName("org.bukkit.Bukkit");
            final Class<?> offlinePlayerClass = Class.forName("org.bukkit.OfflinePlayer");
            final Class<?> pluginManagerClass = Class.forName("org.bukkit.plugin.PluginManager");
            final Class<?> servicesManagerClass = Class.forName("org.bukkit.plugin.ServicesManager");
            final Class<?> registrationClass = Class.forName("org.bukkit.plugin.RegisteredServiceProvider");

            // Bukkit.getServer() -> the live org.bukkit.Server, used to look up per-player
            // org.bukkit.Player instances (see bukkitPlayer() below).
            final Method getServerMethod = bukkitClass.getMethod("getServer");
            bukkitServer = getServerMethod.invoke(null);
            // The method is looked up on the server object's runtime class. It is cached for
            // bukkitPlayer() and reused on every call.
            getPlayerExactMethod = bukkitServer.getClass().getMethod("getPlayerExact", String.class);

            // Bukkit.getPluginManager().getPlugin("Vault") -> Vault's plugin instance.
            final Method getPluginManagerMethod = bukkitClass.getMethod("getPluginManager");
            final Object pluginManager = getPluginManagerMethod.invoke(null);
            final Method getPluginMethod = pluginManagerClass.getMethod("getPlugin", String.class);
            final Object vaultPlugin = getPluginMethod.invoke(pluginManager, "Vault");
            // This early return, and the one for a missing registration, leave available false
            // while checked is already true.
            if (vaultPlugin == null) {
                LOGGER.info("EisenShop: Vault plugin not found - purchases will fail closed");
                return; // no Vault loaded — fail closed
            }

            // Load Economy through Vault's OWN classloader so we resolve the exact class object
            // Vault's provider registration was made against.
            final ClassLoader vaultLoader = vaultPlugin.getClass().getClassLoader();
            // Loading the class through Vault's loader gives the same Class object the provider
            // was registered against. That matters because getRegistration is keyed by that
            // object.
            final Class<?> economyClass = vaultLoader.loadClass("net.milkbowl.vault.economy.Economy");

            // getServicesManager().getRegistration(<that exact Economy class>) -> provider.
            final Method getServicesManagerMethod = bukkitClass.getMethod("getServicesManager");
            final Object servicesManager = getServicesManagerMethod.invoke(null);
            final Method getRegistrationMethod = servicesManagerClass.getMethod("getRegistration", Class.class);
            final Object registration = getRegistrationMethod.invoke(servicesManager, economyClass);
            if (registration == null) {
                LOGGER.info("EisenShop: Vault found but no Economy provider registered - purchases will fail closed");
                return; // Vault loaded but no economy provider registered — still fail closed
            }
            final Method getProviderMethod = registrationClass.getMethod("getProvider");
            // economy may be assigned even if a later getMethod throws. available then stays
            // false, so the instance is never invoked.
            economy = getProviderMethod.invoke(registration);

            // Resolve the Economy methods we need.
            getBalanceMethod = economyClass.getMethod("getBalance", offlinePlayerClass);
            hasMethod = economyClass.getMethod("has", offlinePlayerClass, double.class);
            withdrawMethod = economyClass.getMethod("withdrawPlayer", offlinePlayerClass, double.class);
            depositMethod = economyClass.getMethod("depositPlayer", offlinePlayerClass, double.class);
            formatMethod = economyClass.getMethod("format", double.class);

            // Only reached after every handle above resolved, so all cached Method fields are
            // non-null once available is true.
            available = true;
            LOGGER.info("EisenShop: Vault economy provider detected - purchases will charge real balances");
        } catch (Throwable t) {
            // Any reflection failure = no working economy bridge; stay fail-closed. Logged so
            // "purchases never complete" has a server console line to trace it back to.
            available = false;
            LOGGER.warn("EisenShop: no Vault/Economy found - purchases will fail closed. Reason: {}: {}",
                    t.getClass().getName(), t.getMessage(), t);
        }
    }

    /** @return whether a working Vault {@code Economy} provider was resolved ({@link #init()}'s chain completed without throwing). */
    public static boolean isAvailable() {
        init();
        return available;
    }

    /**
     * Resolves the Bukkit {@code Player} instance for {@code player} via
     * {@code Server.getPlayerExact(name)} (name from {@link ServerPlayerEntity#func_195047_I_()}).
     * Returns {@code null} (with a log line) when the name isn't found or the lookup throws, so the
     * calling has/withdraw/deposit fails closed rather than throwing.
     */
    private static Object bukkitPlayer(ServerPlayerEntity player) {
        try {
            // The lookup is by exact name. A name the Bukkit side does not list yields null and
            // the calling method fails closed.
            Object result = getPlayerExactMethod.invoke(bukkitServer, player.func_195047_I_());
            if (result == null) {
                LOGGER.warn("EisenShop: Bukkit.getServer().getPlayerExact('{}') returned null - the Forge/Bukkit player bridge doesn't have this player online under that exact name, so every balance check for them will fail closed", player.func_195047_I_());
            }
            return result;
        } catch (Throwable t) {
            LOGGER.warn("EisenShop: failed to resolve Bukkit player for '{}': {}", player.func_195047_I_(), t, t);
            return null;
        }
    }

    /**
     * The player's live Vault balance, or {@code 0.0} if no economy is available or the call fails.
     *
     * <p>NOTE — this is the ONLY bridge method that does NOT fail closed: it returns {@code 0.0}
     * rather than a hard deny. The affordability gate is {@link #has} and the charge itself is
     * {@link #withdraw}, both of which fail closed.
     */
    public static double getBalance(ServerPlayerEntity player) {
        init();
        if (!available) return 0.0;
        try {
            Object bukkitPlayer = bukkitPlayer(player);
            if (bukkitPlayer == null) return 0.0; // Bukkit bridge can't see this player — display fallback
            // A null from the provider would throw on unboxing. The catch below turns that into
            // 0.0 as well.
            return (Double) getBalanceMethod.invoke(economy, bukkitPlayer);
        } catch (Throwable t) {
            LOGGER.warn("EisenShop: getBalance failed for '{}': {}", player.func_195047_I_(), t, t);
            return 0.0;
        }
    }

    /**
     * {@code true} only when a working economy is registered AND it reports the player has at least
     * {@code amount}. Fails closed ({@code false}) on ANY missing link in the chain OR any exception
     * at call time.
     */
    public static boolean has(ServerPlayerEntity player, double amount) {
        init();
        if (!available) {
            LOGGER.warn("EisenShop: has() called but no Vault/Economy provider is available - failing closed");
            return false;
        }
        try {
            Object bukkitPlayer = bukkitPlayer(player);
            // The null check short-circuits, so the provider is never invoked with a null player.
            return bukkitPlayer != null && (Boolean) hasMethod.invoke(economy, bukkitPlayer, amount);
        } catch (Throwable t) {
            LOGGER.warn("EisenShop: has() failed for '{}': {}", player.func_195047_I_(), t, t);
            return false;
        }
    }

    /**
     * Attempts to withdraw {@code amount} from the player. Returns {@code true} ONLY when the economy
     * reported a successful transaction ({@code EconomyResponse.transactionSuccess()}); otherwise —
     * missing bridge, unresolvable player, a failed response, or any reflection exception —
     * returns {@code false}. On a NON-success response the provider's {@code errorMessage()} is logged.
     */
    public static boolean withdraw(ServerPlayerEntity player, double amount) {
        init();
        if (!available) return false;
        try {
            Object bukkitPlayer = bukkitPlayer(player);
            if (bukkitPlayer == null) return false;
            // The response type is not compiled against, so transactionSuccess is found on its
            // runtime class on each call. A null response throws here and lands in the catch as
            // false.
            Object response = withdrawMethod.invoke(economy, bukkitPlayer, amount);
            Method transactionSuccess = response.getClass().getMethod("transactionSuccess");
            boolean ok = (Boolean) transactionSuccess.invoke(response);
            if (!ok) {
                // errorMessage is read only for a failed response, purely for the log line. The
                // result is still the transactionSuccess value.
                Method errorMessage = response.getClass().getMethod("errorMessage");
                LOGGER.warn("EisenShop: withdrawPlayer failed for '{}' amount {}: {}", player.func_195047_I_(), amount, errorMessage.invoke(response));
            }
            return ok;
        } catch (Throwable t) {
            LOGGER.warn("EisenShop: withdraw failed for '{}': {}", player.func_195047_I_(), t, t);
            return false;
        }
    }

    /**
     * Deposits {@code amount} to the player ({@code depositPlayer}). Returns {@code true} only on
     * a reported success; {@code false} on any missing link, failure response, or reflection exception,
     * and logs a non-success {@code errorMessage()}.
     */
    public static boolean deposit(ServerPlayerEntity player, double amount) {
        init();
        if (!available) return false;
        try {
            Object bukkitPlayer = bukkitPlayer(player);
            if (bukkitPlayer == null) return false;
            // Same reflective response handling as withdraw. Only a reported transactionSuccess
            // counts as a completed deposit.
            Object response = depositMethod.invoke(economy, bukkitPlayer, amount);
            Method transactionSuccess = response.getClass().getMethod("transactionSuccess");
            boolean ok = (Boolean) transactionSuccess.invoke(response);
            if (!ok) {
                Method errorMessage = response.getClass().getMethod("errorMessage");
                LOGGER.warn("EisenShop: depositPlayer failed for '{}' amount {}: {}", player.func_195047_I_(), amount, errorMessage.invoke(response));
            }
            return ok;
        } catch (Throwable t) {
            LOGGER.warn("EisenShop: deposit failed for '{}': {}", player.func_195047_I_(), t, t);
            return false;
        }
    }

    /**
     * {@code Economy.format(amount)} when available, else a generic "$1234.56" string.
     */
    public static String format(double amount) {
        init();
        // formatMethod is tested even though available implies it is set. A throwing provider
        // format falls through to the generic string.
        if (available && formatMethod != null) {
            try {
                return (String) formatMethod.invoke(economy, amount);
            } catch (Throwable ignored) { // a formatting failure degrades to the generic "$x.xx" string
            }
        }
        // For example, 1234.5 gives "$1234.50". String.format uses the default locale, so the
        // decimal separator may be a comma.
        return String.format("$%.2f", amount);
    }
}
