/*
 * Runs /eisenshop and its /eshop alias on one game booted without Bukkit, as op, non-op and
 * console, and checks chat lines, opened screens and shop files. Each test saves its own shops
 * through Session.save, which also reloads. Most tests set the op level they need first, because
 * the game and its state are shared across the class. Other tests check that the common config is
 * registered, that toggle moves prices, and that CONFIRM_SECONDS limits how long a first click
 * waits for its confirming click.
 */
package com.welnoza.eisenshop.command;

import static com.welnoza.eisenshop.Session.buy;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welnoza.eisenshop.EisenShopMod;
import com.welnoza.eisenshop.Session;
import com.welnoza.eisenshop.config.EisenShopConfig;
import com.welnoza.eisenshop.proxy.ClientProxy;
import com.welnoza.eisenshop.shop.ShopDefinition;
import com.welnoza.eisenshop.shop.ShopManager;

import java.io.File;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The command jobs and the config, without Bukkit. */
class CommandJobsTest {
    /**
     * Printed for a missing, unknown or extra argument, as aliasBadInputNonOpsAndConsole checks.
     */
    private static final String USAGE = "§c/eisenshop [new <id> | edit <id> | open <id> [jogador] | delete <id> | reload | list | toggle]";
    @TempDir
    static File dir;
    private static Session game;

    @BeforeAll
    static void boot() throws Exception {
        game = Session.boot(dir, false);
    }

    private static void shop(String id, String permission) {
        ShopDefinition def = new ShopDefinition(id);
        def.permission = permission;
        // One buy entry: slot 0, price 10, which later tests click and see drawn as "$10".
        def.entries.add(buy(0, "Espada", 10));
        game.save(def);
    }

    @Test
    void gameStartsWithTheMod() {
        // The very spec instance must be registered as the COMMON config, with the client proxy
        // active.
        assertSame(EisenShopConfig.COMMON_SPEC, ModLoadingContext.get().getConfigs().get(ModConfig.Type.COMMON));
        assertTrue(EisenShopMod.instance.getProxy() instanceof ClientProxy);
        assertNotNull(EisenShopMod.instance.getShopManager());
        String out = game.run("op 2", "/eisenshop list", "/eshop list");
        // /eisenshop list and /eshop list each print the list once, so the count is 2.
        assertEquals(2, Session.count(out, "[chat] §aLojas: "));
    }

    @Test
    void newSavesABlankShopAndOpensTheEditor() {
        String out = game.run("op 2", "/eisenshop new Café#1", "render");
        // The id "Café#1" is stored as "cafe-1.json", while the editor title keeps the id as
        // typed. A second new with the same id is refused.
        assertTrue(new File(game.shops(), "cafe-1.json").isFile());
        assertTrue(out.contains("[screen] ShopEditorScreen"));
        assertTrue(out.contains("\"Editor de loja - ID: Café#1 (Comprar)\""));
        assertTrue(game.run("/eisenshop new Café#1").contains("§cJá existe uma loja com id 'Café#1'."));
    }

    @Test
    void editOpensTheEditorFilledWithTheShop() {
        ShopDefinition def = new ShopDefinition("editavel");
        def.title = "Minha Loja";
        def.accentColor = "FF0000";
        game.save(def);
        String out = game.run("op 2", "/eisenshop edit editavel", "render");
        assertTrue(out.contains("Titulo \"Minha Loja\""));
        assertTrue(out.contains("Cor \"FF0000\""));
        assertTrue(game.run("/eisenshop edit nada").contains("§cNenhuma loja com id 'nada'."));
    }

    @Test
    void openChecksTheShopNodeUnlessOp() {
        shop("livre", "");
        shop("vip", "loja.vip");
        // An empty permission lets even op level 0 open the shop.
        assertTrue(game.run("op 0", "/eisenshop open livre").contains("[screen] ShopScreen"));
        // without Bukkit the node falls back to op level 2
        String refused = game.run("key 256", "/eisenshop open vip");
        assertTrue(refused.contains("§cVocê não tem permissão para acessar esta loja."));
        assertFalse(refused.contains("[screen] ShopScreen"));
        assertTrue(game.run("op 2", "/eisenshop open vip").contains("[screen] ShopScreen"));
        assertTrue(game.run("/eisenshop open nenhuma").contains("§cNenhuma loja com id 'nenhuma'."));
    }

    @Test
    void openForAnotherOnlinePlayer() {
        shop("outra", "loja.vip");
        // Opening for a named player needs op. An offline name is reported as not online, and a
        // non-op gets the general refusal.
        assertTrue(game.run("op 2", "key 256", "/eisenshop open outra Dev").contains("[screen] ShopScreen"));
        assertTrue(game.run("/eisenshop open outra Fulano").contains("§cJogador 'Fulano' não está online."));
        assertTrue(game.run("op 0", "/eisenshop open outra Dev").contains("§cVocê não tem permissão para isso."));
    }

    @Test
    void deleteRemovesTheShopAndItsFile() {
        shop("apagar", "");
        // The second delete finds nothing and reports it in grey (§7), not as an error.
        String out = game.run("op 2", "/eisenshop delete apagar", "/eisenshop delete apagar");
        assertTrue(out.contains("§cLoja 'apagar' excluída."));
        assertTrue(out.contains("§7Nenhuma loja com id 'apagar'."));
        assertFalse(new File(game.shops(), "apagar.json").exists());
        assertTrue(game.run("/eisenshop open apagar").contains("Nenhuma loja"));
    }

    @Test
    void reloadReadsTheFilesAndListNamesThem() {
        // Clears the folder so the reload lists "(nenhuma)".
        for (File file : game.shops().listFiles()) {
            file.delete();
        }
        assertTrue(game.run("op 2", "/eisenshop reload", "/eisenshop list").contains("§aEisenShop: lojas recarregadas.\n[chat] §aLojas: (nenhuma)"));
        ShopManager files = new ShopManager(game.shops());
        // Files written straight to disk stay unlisted until a reload. The listing order is not
        // fixed, so both orders are accepted below.
        files.createBlank("b");
        files.createBlank("a");
        assertTrue(game.run("/eisenshop list").contains("(nenhuma)"));
        String out = game.run("/eshop reload", "/eshop list");
        assertTrue(out.contains("Lojas: a, b") || out.contains("Lojas: b, a"), out);
    }

    @Test
    void toggleFlipsWhereTheNextShopDrawsPrices() {
        shop("precos", "");
        String below = game.run("op 2", "/eisenshop open precos", "render");
        // Prices are drawn at y 139 below the icon and at y 147 over it. Toggling affects the next
        // shop opened, and a second toggle switches back.
        assertTrue(below.contains("text 172,139 x1.42 \"$10\""), below);
        assertTrue(game.run("/eisenshop toggle").contains("§aEisenShop: preço agora sobreposto no ícone."));
        String over = game.run("/eisenshop open precos", "render");
        assertTrue(over.contains("text 172,147 x1.42 \"$10\""), over);
        assertTrue(game.run("/eisenshop toggle").contains("preço agora abaixo do ícone"));
    }

    @Test
    void aliasBadInputNonOpsAndConsole() {
        shop("alias", "");
        assertTrue(game.run("op 2", "/eshop open alias").contains("[screen] ShopScreen"));
        // Each of these inputs, including extra arguments to list, prints the usage line.
        for (String bad : new String[] {"/eshop", "/eshop   ", "/eshop new a b", "/eshop voar", "/eisenshop list x"}) {
            assertTrue(game.run(bad).contains("[chat] " + USAGE + "\n"), bad);
        }
        // Each of the six admin subcommands is refused at op level 0.
        String nonOp = game.run("op 0", "/eshop new x", "/eshop edit alias", "/eshop delete alias", "/eshop reload", "/eshop list", "/eshop toggle");
        assertEquals(6, Session.count(nonOp, "§cVocê não tem permissão para isso."));
        String console = game.run("console eshop new alias", "console eshop edit alias", "console eshop open alias");
        // Console may not use new or edit, or open without a player. With a player name, open
        // works and list prints to the console.
        assertEquals(3, Session.count(console, "[console] §cApenas jogadores podem usar isso."));
        assertTrue(game.run("console eshop open alias Dev").contains("[screen] ShopScreen"));
        assertTrue(game.run("console eshop list").contains("[console] §aLojas:"));
    }

    @Test
    void aSaleWithNoEconomyKeepsTheItems() {
        ShopDefinition def = new ShopDefinition("troca");
        def.sellEntries.add(Session.sell(0, "minecraft:gold_ingot", 2, 3));
        game.save(def);
        game.run("op 0", "give minecraft:gold_ingot 2");
        // The first click at 180,120 asks for confirmation and the second confirms. With no
        // economy the payment fails, and inv still shows both gold ingots.
        String out = game.run("/eisenshop open troca", "click 400 65", "click 180 120", "click 180 120", "inv");
        assertTrue(out.contains("[chat] §cNão foi possível pagar pela venda. Tente novamente."), out);
        assertTrue(out.contains(": 2 minecraft:gold_ingot\n"), out);
    }

    @Test
    void confirmSecondsBoundsTheConfirmWindow() throws Exception {
        shop("janela", "");
        assertEquals(5, (int) EisenShopConfig.CONFIRM_SECONDS.get());
        // After 1.1 s the first click's window has expired, so the next click asks again. The
        // third click confirms inside the window. The finally block restores 5 s for later tests.
        EisenShopConfig.CONFIRM_SECONDS.set(1);
        try {
            game.run("op 0", "/eisenshop open janela");
            assertTrue(game.run("click 180 120").contains("§eClique novamente para confirmar a compra de §f1x Espada"));
            Thread.sleep(1100);
            assertTrue(game.run("click 180 120").contains("§eClique novamente"));
            // confirmed in time; with no economy the purchase fails closed
            assertTrue(game.run("click 180 120").contains("§cSaldo insuficiente para comprar §f1x Espada§c."));
        } finally {
            EisenShopConfig.CONFIRM_SECONDS.set(5);
        }
    }
}
