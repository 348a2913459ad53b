/*
 * Runs one game session, booted once in a temporary folder with three saved shops, through
 * scripted lines such as money, click and inv, and checks the chat, Bukkit command and host lines
 * it prints. The session's balance, inventory and permissions carry over between tests, and no
 * method order is declared, so each test that moves money first sets the balance it starts from.
 */
package com.welnoza.eisenshop.shop;

import static com.welnoza.eisenshop.Session.buy;
import static com.welnoza.eisenshop.Session.count;
import static com.welnoza.eisenshop.Session.sell;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welnoza.eisenshop.Session;
import com.welnoza.eisenshop.config.EisenShopConfig;
import com.welnoza.eisenshop.network.MessageBuyItem;
import com.welnoza.eisenshop.network.PacketHandler;

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Opening, buying and selling with Bukkit, Vault and an economy present, and the purchase rules
 * under them.
 * Shop "mercado": grid at 167,103 (slot 0 at 180,120; slot 2 at 250,120), tabs at y 65 (buy left,
 * sell right), multipliers at y 80 (x5 at 280).
 */
class BukkitJobsTest {
    @TempDir
    static File dir;
    private static Session game;

    @BeforeAll
    static void boot() throws Exception {
        game = Session.boot(dir, true);
        ShopDefinition def = new ShopDefinition("mercado");
        // %player% becomes the buyer's name; the plain command runs from the console and the
        // player: one runs as the buyer.
        def.entries.add(buy(0, "Espada", 10, "give %player% minecraft:diamond_sword 1", "player:say oi %player%"));
        def.entries.add(buy(2, "Escudo", 1));
        def.sellEntries.add(sell(0, "minecraft:emerald", 2, 3));
        game.save(def);
        ShopDefinition vip = new ShopDefinition("vip");
        vip.permission = "loja.vip";
        game.save(vip);
        ShopDefinition iron = new ShopDefinition("ferro");
        iron.sellEntries.add(sell(0, "minecraft:iron_ingot", 1, 1));
        game.save(iron);
    }

    @Test
    void buyChargesAndRunsTheCommandsPerUnit() {
        // x5 is picked first; the first slot click only asks to confirm, and the second buys 5 ×
        // $10 = $50, so 100 becomes 50.
        String out = game.run("op 0", "money 100", "/eisenshop open mercado", "click 280 80", "click 180 120", "click 180 120", "money");
        assertTrue(out.contains("[chat] §eClique novamente para confirmar a compra de §f5x Espada §epor §f$50.00§e."), out);
        // Each command runs once per unit bought.
        assertEquals(5, count(out, "[bukkit] CONSOLE ran: give Dev minecraft:diamond_sword 1\n"));
        assertEquals(5, count(out, "[bukkit] Dev ran: say oi Dev\n"));
        assertTrue(out.contains("[chat] §aVocê comprou §f5x Espada §apor §f$50.00§a.\n[host] balance: $50.00"), out);
    }

    @Test
    void sellTakesMatchingItemsAndPays() {
        // an NBT-matching entry made in the editor from the held item
        game.run("op 2", "give minecraft:diamond 1 {Brilho:1b}", "give minecraft:diamond 2", "give minecraft:emerald 5", "money 0",
                "/eisenshop new nbt", "click 250 112", "click 20 175", "click 400 190", "click 400 258",
                "scroll 400 300 -5", "click 400 350", "click 400 280", "key 259", "type 5", "click 20 112");
        // Only the tagged diamond matches: the two plain diamonds and the five emeralds stay, and
        // the balance goes from 0 to 5.
        String out = game.run("/eisenshop open nbt", "click 400 65", "click 180 120", "click 180 120", "inv", "money");
        assertTrue(out.contains("[chat] §aVocê vendeu §f1x Novo item §apor §f$5.00§a."), out);
        assertTrue(out.contains("[host] slot 1: 2 minecraft:diamond\n[host] slot 2: 5 minecraft:emerald\n[host] balance: $5.00"), out);

        // Sells 2 of the emeralds given above for $3: 5 become 3 and the balance becomes 8.
        out = game.run("/eisenshop open mercado", "click 400 65", "click 180 120", "click 180 120", "inv", "money");
        assertTrue(out.contains("[chat] §aVocê vendeu §f2x Venda minecraft:emerald §apor §f$3.00§a."), out);
        assertTrue(out.contains("[host] slot 2: 3 minecraft:emerald\n[host] balance: $8.00"), out);
    }

    @Test
    void shopNodeIsAskedOfBukkit() {
        String refused = game.run("op 0", "/eisenshop open vip");
        assertTrue(refused.contains("§cVocê não tem permissão para acessar esta loja."));
        assertFalse(refused.contains("[screen] ShopScreen"));
        assertTrue(game.run("perm loja.vip", "/eisenshop open vip").contains("[screen] ShopScreen"));
    }

    @Test
    void anotherSlotTabOrMultiplierRearmsAndSoDoesALateClick() throws Exception {
        String out = game.run("op 0", "money 1000", "/eisenshop open mercado", "click 180 120", "click 250 120", "click 180 120",
                "click 280 80", "click 180 120", "click 400 65", "click 180 120", "click 200 65", "click 180 120");
        // Prompts come from slot 0, slot 2, slot 0, x5 then slot 0, sell tab then slot 0, and buy
        // tab then slot 0, six in all, none confirmed.
        assertEquals(6, count(out, "Clique novamente"));
        assertFalse(out.contains("Você"), out);

        // The 1.1 s pause outlasts the one-second window, so the next click asks again and only
        // the third buys; x5 is still selected.
        EisenShopConfig.CONFIRM_SECONDS.set(1);
        try {
            game.run("click 250 120");
            Thread.sleep(1100);
            assertTrue(game.run("click 250 120").contains("Clique novamente para confirmar a compra de §f5x Escudo"));
            assertTrue(game.run("click 250 120").contains("Você comprou §f5x Escudo"));
        } finally {
            // Set back even on failure, since later tests share the session.
            EisenShopConfig.CONFIRM_SECONDS.set(5);
        }
    }

    @Test
    void aMultiplierOutsideTheBarCountsAsOne() {
        game.run("money 10", "/eisenshop open mercado");
        // Asks for 7 of slot 2, a count the bar does not offer; the click then buys 1 at $1, so 10
        // becomes 9.
        PacketHandler.sendToServer(new MessageBuyItem("mercado", 2, 7));
        String out = game.run("click 250 120", "money");
        assertTrue(out.contains("Você comprou §f1x Escudo §apor §f$1.00§a.\n[host] balance: $9.00"), out);
    }

    @Test
    void tooLittleMoneyOrTooFewItemsChangeNothing() {
        String out = game.run("money 5", "/eisenshop open mercado", "click 180 120", "click 180 120", "money");
        assertTrue(out.contains("[chat] §cSaldo insuficiente para comprar §f1x Espada§c. §7(saldo: $5.00, necessário: $10.00)\n[host] balance: $5.00"), out);
        assertFalse(out.contains("[bukkit]"));

        // With no iron held the sale is refused and the balance stays 5.
        out = game.run("/eisenshop open ferro", "click 400 65", "click 180 120", "click 180 120", "money");
        assertTrue(out.contains("[chat] §cVocê não tem §f1x Venda minecraft:iron_ingot §cpara vender. §7(você tem 0)\n[host] balance: $5.00"), out);
    }
}
