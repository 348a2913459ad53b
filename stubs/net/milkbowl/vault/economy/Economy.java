// Stand-in for Vault's Economy with a provider behind it (the game server's economy service, not
// available here): per-player balances starting at 0.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.OfflinePlayer;

public class Economy {
    /**
     * One in-memory map keyed by player name; in Vault, Economy is an interface and the installed
     * provider gives these answers.
     */
    private final Map<String, Double> balances = new HashMap<>();

    public double getBalance(OfflinePlayer player) {
        return balances.getOrDefault(player.getName(), 0.0);
    }

    public void setBalance(OfflinePlayer player, double amount) {
        balances.put(player.getName(), amount);
    }

    public boolean has(OfflinePlayer player, double amount) {
        return getBalance(player) >= amount;
    }

    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        if (amount < 0) {
            return new EconomyResponse("Cannot withdraw negative funds");
        }
        if (!has(player, amount)) {
            return new EconomyResponse("Insufficient funds");
        }
        setBalance(player, getBalance(player) - amount);
        return new EconomyResponse(null);
    }

    public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        if (amount < 0) {
            return new EconomyResponse("Cannot deposit negative funds");
        }
        setBalance(player, getBalance(player) + amount);
        return new EconomyResponse(null);
    }

    public String format(double amount) {
        return String.format(Locale.ROOT, "$%.2f", amount);
    }
}
