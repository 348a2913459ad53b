/*
 * Runs shop clicks on the server through a two-click confirmation. The first click arms a
 * per-player pending record, and a matching second click within the configured window carries out
 * the buy or sale. A buy checks the balance, withdraws the total, then runs the entry's commands
 * once per unit. A sale counts matching inventory items, deposits the total, then shrinks matching
 * stacks.
 */
package com.welnoza.eisenshop.shop;

import com.welnoza.eisenshop.config.EisenShopConfig;
import com.welnoza.eisenshop.economy.VaultEconomyBridge;
import com.welnoza.eisenshop.util.CommandRunner;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.StringTextComponent;

/**
 * Executes confirmed shop actions server-side:
 *
 * <ul>
 *   <li><b>Purchase</b> — withdraw price × multiplier and run the commands.</li>
 *   <li><b>Sale</b> — deposit price × multiplier, then remove matching items.</li>
 * </ul>
 *
 * The shop, entry, multiplier, items, and balance are all checked again on the
 * server before anything is granted.
 */
public class PurchaseService {

    /**
     * These are the quantities a client may request; any other value is treated as 1.
     */
    private static final int[] ALLOWED_MULTIPLIERS = {1, 5, 10, 50};

    private enum Kind { BUY, SELL }

    private final ShopManager shopManager;

    /**
     * One armed confirmation. A second click must match every field and arrive no later than
     * expiresAtMillis.
     */
    private static final class Pending {
        final String shopId;
        final int slot;
        final Kind kind;
        final int multiplier;
        final long expiresAtMillis;

        Pending(String shopId, int slot, Kind kind, int multiplier, long expiresAtMillis) {
            this.shopId = shopId;
            this.slot = slot;
            this.kind = kind;
            this.multiplier = multiplier;
            this.expiresAtMillis = expiresAtMillis;
        }
    }

    /**
     * Example: 10 returns 10, while 7, 0 or -3 returns 1, so a total is never scaled by an
     * unlisted amount.
     */
    private static int sanitizeMultiplier(int multiplier) {
        for (int allowed : ALLOWED_MULTIPLIERS) {
            if (allowed == multiplier) {
                return allowed;
            }
        }
        return 1;
    }

    /** Confirmation is scoped to the same action, entry, and quantity. */
    private final Map<UUID, Pending> pending = new HashMap<>();

    public PurchaseService(ShopManager shopManager) {
        this.shopManager = shopManager;
    }

    /**
     * Returns true only on a second matching click; otherwise it replaces the player's record with
     * a fresh one and sends armMessage. A different kind, shop, slot or multiplier, or an expired
     * record, re-arms instead of confirming. The record is removed once confirmed, so a third
     * click arms again.
     */
    private boolean confirmOrArm(ServerPlayerEntity player, String shopId, int slot, Kind kind,
                                 int multiplier, String armMessage) {
        Pending pendingEntry = pending.get(player.func_110124_au());
        boolean confirmed = pendingEntry != null
                && pendingEntry.kind == kind
                && pendingEntry.shopId.equals(shopId)
                && pendingEntry.slot == slot
                && pendingEntry.multiplier == multiplier
                && pendingEntry.expiresAtMillis >= System.currentTimeMillis();

        if (!confirmed) {
            // With CONFIRM_SECONDS of 5 the record expires 5000 ms from now; the 1000L keeps the
            // product in long arithmetic.
            long expiresAt = System.currentTimeMillis()
                    + EisenShopConfig.CONFIRM_SECONDS.get() * 1000L;
            pending.put(player.func_110124_au(), new Pending(shopId, slot, kind, multiplier, expiresAt));
            message(player, armMessage);
            return false;
        }

        pending.remove(player.func_110124_au());
        return true;
    }

    /** Buys and applies a buy entry. */
    public void handleClick(ServerPlayerEntity player, String shopId, int slot, int multiplier) {
        // The shop and entry are looked up again from server data; an unknown shop or an empty
        // slot ends silently without arming.
        ShopDefinition shop = shopManager.get(shopId);
        if (shop == null) return;
        ShopEntry entry = shop.findAtSlot(slot);
        if (entry == null) return;
        int qty = sanitizeMultiplier(multiplier);
        // Example: a price of 100 with multiplier 5 gives 500, charged as one withdrawal.
        double totalPrice = entry.price * qty;

        String armMessage = "§eClique novamente para confirmar a compra de §f" + qty + "x "
                + plain(entry.displayName) + " §epor §f"
                + VaultEconomyBridge.format(totalPrice) + "§e.";
        if (!confirmOrArm(player, shopId, slot, Kind.BUY, qty, armMessage)) return;

        // The balance is checked first so the player sees the shortfall. If the withdrawal itself
        // fails, no command runs.
        if (!VaultEconomyBridge.has(player, totalPrice)) {
            message(player, "§cSaldo insuficiente para comprar §f" + qty + "x "
                    + plain(entry.displayName) + "§c. §7(saldo: "
                    + VaultEconomyBridge.format(VaultEconomyBridge.getBalance(player))
                    + ", necessário: " + VaultEconomyBridge.format(totalPrice) + ")");
            return;
        }
        if (!VaultEconomyBridge.withdraw(player, totalPrice)) {
            message(player, "§cNão foi possível cobrar a compra. Tente novamente.");
            return;
        }

        // Repeat the configured sequence once per purchased unit.
        for (int i = 0; i < qty; i++) {
            for (String rawCommand : entry.commands) {
                if (rawCommand == null || rawCommand.trim().isEmpty()) continue;
                String command = rawCommand.trim();
                // A "player:" prefix, matched in any case, is stripped and the command runs with
                // asPlayer true; other commands run with it false.
                boolean asPlayer = command.toLowerCase(Locale.ROOT).startsWith("player:");
                if (asPlayer) command = command.substring("player:".length()).trim();
                CommandRunner.run(command, player, asPlayer);
            }
        }
        message(player, "§aVocê comprou §f" + qty + "x " + plain(entry.displayName)
                + " §apor §f" + VaultEconomyBridge.format(totalPrice) + "§a.");
    }

    /** Sells matching inventory items to a sell entry. */
    public void handleSellClick(ServerPlayerEntity player, String shopId, int slot, int multiplier) {
        ShopDefinition shop = shopManager.get(shopId);
        if (shop == null) return;
        SellEntry entry = shop.findSellAtSlot(slot);
        if (entry == null) return;
        int qty = sanitizeMultiplier(multiplier);
        // Example: amount 16 with multiplier 5 requires 80 items and pays price × 5; an amount
        // below 1 counts as 1.
        int totalAmount = Math.max(1, entry.amount) * qty;
        double totalPrice = entry.price * qty;

        String armMessage = "§eClique novamente para confirmar a venda de §f" + totalAmount + "x "
                + plain(entry.displayName) + " §epor §f"
                + VaultEconomyBridge.format(totalPrice) + "§e.";
        if (!confirmOrArm(player, shopId, slot, Kind.SELL, qty, armMessage)) return;

        int have = countMatching(player, entry);
        if (have < totalAmount) {
            message(player, "§cVocê não tem §f" + totalAmount + "x " + plain(entry.displayName)
                    + " §cpara vender. §7(você tem " + have + ")");
            return;
        }

        // Payment comes before removal; if the deposit fails, no items are taken.
        if (!VaultEconomyBridge.deposit(player, totalPrice)) {
            message(player, "§cNão foi possível pagar pela venda. Tente novamente.");
            return;
        }
        removeMatching(player, entry, totalAmount);
        message(player, "§aVocê vendeu §f" + totalAmount + "x " + plain(entry.displayName)
                + " §apor §f" + VaultEconomyBridge.format(totalPrice) + "§a.");
    }

    /**
     * Sums the counts of every main-inventory stack the entry matches, applying its NBT rule when
     * that rule is enabled.
     */
    private static int countMatching(ServerPlayerEntity player, SellEntry entry) {
        int total = 0;
        for (ItemStack stack : player.field_71071_by.field_70462_a) {
            if (entry.matches(stack)) total += stack.func_190916_E();
        }
        return total;
    }

    /**
     * Shrinks matching stacks in slot order until the amount is removed. Example: stacks of 64 and
     * 20 with an amount of 80 lose 64, then 16, which leaves 4.
     */
    private static void removeMatching(ServerPlayerEntity player, SellEntry entry, int amount) {
        int remaining = amount;
        for (int i = 0; i < player.field_71071_by.field_70462_a.size() && remaining > 0; i++) {
            ItemStack stack = player.field_71071_by.field_70462_a.get(i);
            if (!entry.matches(stack)) continue;
            int take = Math.min(remaining, stack.func_190916_E());
            stack.func_190918_g(take);
            remaining -= take;
        }
    }

    /**
     * Turns '&' color codes from config into '§' codes; null becomes an empty string.
     */
    private static String plain(String text) {
        return text == null ? "" : text.replace('&', '§');
    }

    private static void message(ServerPlayerEntity player, String text) {
        player.func_145747_a(new StringTextComponent(text), player.func_110124_au());
    }
}
