/*
 * Drives the shop screen and the shop editor through input lines such as render at a mouse
 * position, scroll, click, key and type. The game is booted once without Bukkit and opped at level
 * 2, and the tests check printed draw lines and saved JSON files. Screen tests cover the grid,
 * tabs, tooltips, scrolling and what clicks send. Editor tests build a shop by clicking fields at
 * fixed coordinates, save it, then read the file back with Gson. One test registers a vanilla
 * command and runs it through CommandRunner. Shops saved by one test stay on disk for the others.
 */
package com.welnoza.eisenshop.client.gui;

import static com.welnoza.eisenshop.Session.buy;
import static com.welnoza.eisenshop.Session.sell;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.welnoza.eisenshop.Session;
import com.welnoza.eisenshop.shop.SellEntry;
import com.welnoza.eisenshop.shop.ShopDefinition;
import com.welnoza.eisenshop.shop.ShopEntry;
import com.welnoza.eisenshop.util.CommandRunner;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.command.Commands;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The shop screen and the editor, and the rules under them, without Bukkit. */
class ScreenJobsTest {
    @TempDir
    static File dir;
    private static Session game;

    @BeforeAll
    static void boot() throws Exception {
        game = Session.boot(dir, false);
        // Every later test runs as an op, since this level is set once for the class.
        game.run("op 2");
    }

    private static String[] backspace(int times) {
        // Builds a run of the same key line, used before typing to erase a field's existing text
        // one character at a time.
        return Collections.nCopies(times, "key 259").toArray(new String[0]);
    }

    private static ShopDefinition read(String file) throws Exception {
        // Reads the JSON directly with Gson, so the test sees exactly what was written to disk.
        try (Reader reader = new FileReader(new File(game.shops(), file))) {
            return new Gson().fromJson(reader, ShopDefinition.class);
        }
    }

    @Test
    void shopScreenDrawsGridTabsTooltipAndScrolls() {
        ShopDefinition def = new ShopDefinition("vitrine");
        // With 9 columns, slot 54 is row 6 (54 / 9), out of the four visible rows until the grid
        // is scrolled down three rows.
        def.rows = 10;
        ShopEntry sword = buy(0, "&aEspada", 2.5);
        sword.lore.addAll(Arrays.asList("&7Afiada", "", "Forte"));
        def.entries.add(sword);
        def.entries.add(buy(54, "Fundo", 7));
        def.sellEntries.add(sell(1, "minecraft:diamond", 16, 3));
        game.save(def);

        // sell tab shown: grid at 167,78, four of ten rows visible, tabs at y 32, multipliers at y 48
        String out = game.run("/eisenshop open vitrine", "render 180 95");
        for (String line : new String[] {"text 299,18 \"vitrine\"", "text 218,36 \"Comprar\"", "text 382,36 \"Vender\"",
                "text 193,52 \"x1\"", "text 431,52 \"x50\"", "item 168,79 size 32 1 minecraft:diamond",
                "text 169,114 x1.25 \"$2.5\"", "text 317,284 \"▼\"", "tooltip 192,83 \"§aEspada\"", "tooltip 192,93 \"§7Afiada\"",
                "tooltip 192,103 \"Forte\"", "tooltip 192,113 \"§ePreço (§f1x§e): §f$2.50\""}) {
            assertTrue(out.contains(line + "\n"), line + " in\n" + out);
        }
        // Slot 54's price is not drawn while rows 0 to 3 are shown.
        assertFalse(out.contains("$7"));

        // Three downward events show rows 3 to 6: slot 54's "$7" and the up arrow appear, and row
        // 0's "$2.5" leaves.
        out = game.run("scroll 300 150 -1", "scroll 300 150 -1", "scroll 300 150 -1", "render 0 0");
        assertTrue(out.contains("\"$7\"") && out.contains("\"▲\"") && !out.contains("$2.5"), out);
        // one row per wheel event, whatever its size
        out = game.run("scroll 300 150 10", "scroll 300 150 1", "scroll 300 150 1", "click 350 55", "render 180 95");
        assertTrue(out.contains("\"$25\"") && out.contains("tooltip 192,113 \"§ePreço (§f10x§e): §f$25.00\""), out);

        // The multiplier stays at x10 on the sell tab, so 16 diamonds at $3 become 160x for
        // $30.00.
        out = game.run("click 400 40", "render 215 95");
        assertTrue(out.contains("text 266,288 \"Clique para vender\""), out);
        assertTrue(out.contains("tooltip 227,93 \"§eVende: §f160x §epor §f$30.00\""), out);
        assertTrue(game.run("key 256").contains("[screen] closed"));
    }

    @Test
    void shopScreenClicksSendTheSlotMultiplierAndTab() {
        ShopDefinition def = new ShopDefinition("clique");
        // Slot 17 is row 3, column 2 (17 / 5 and 17 % 5). Scrolled two rows, the top-left cell
        // clicked next is slot 10, which is empty, so nothing is printed.
        def.columns = 5;
        def.rows = 10;
        def.entries.add(buy(0, "A", 1));
        def.entries.add(buy(17, "B", 1));
        def.sellEntries.add(sell(17, "minecraft:diamond", 1, 1));
        game.save(def);

        // grid at 235,78 with rows of 51 px; after two rows scrolled, slot 17 is row 1, column 2
        game.run("/eisenshop open clique", "scroll 300 150 -1", "scroll 300 150 -1");
        assertEquals("", game.run("click 240 90"));
        // Here y 140 is 62 px below the grid top at 78, which is in displayed row 1 with strides
        // of 51 px.
        assertTrue(game.run("click 310 140").contains("confirmar a compra de §f1x B"));
        // the price strip under the slot belongs to it; x50 is the last multiplier cell
        assertTrue(game.run("click 380 55", "click 310 168").contains("confirmar a compra de §f50x B"));
        // Switching tabs keeps the x50 multiplier and the scroll, so the same click hits sell slot
        // 17.
        assertTrue(game.run("click 380 40", "click 310 140").contains("confirmar a venda de §f50x Venda minecraft:diamond"));
        game.run("key 256");
    }

    @Test
    void editorEditsEverythingAndSaves() throws Exception {
        // The give puts three diamonds carrying NBT in the player's hand. The sell entry later
        // takes the held item, which is where its nbtData comes from.
        List<String> lines = new ArrayList<>(Arrays.asList("give minecraft:diamond 3 {Brilho:1b}", "/eisenshop new editor",
                // slot 0, add an entry, url icon
                "click 20 175", "click 400 190", "click 400 190", "click 400 230"));
        // Each run of backspaces clears a field's starting text before the new value is typed. The
        // values asserted below depend on those counts.
        lines.addAll(Arrays.asList(backspace(17)));
        lines.addAll(Arrays.asList("type icone.png", "click 400 300"));
        lines.addAll(Arrays.asList(backspace(9)));
        // A stray "x" is typed after 12.5, yet the saved price asserted below is exactly 12.5.
        lines.addAll(Arrays.asList("type Espada", "click 400 340", "key 259", "type 12.5x",
                // side panel scrolled by 240 px: lore 1 at y 208, command 1 at y 350
                "scroll 400 300 -20", "click 400 212", "type &7Afiada", "click 400 355", "type give %player% minecraft:apple 1",
                "scroll 400 300 20",
                // header: title, colour, permission, background
                "click 100 25"));
        lines.addAll(Arrays.asList(backspace(6)));
        lines.addAll(Arrays.asList("type Armaria", "click 560 25"));
        lines.addAll(Arrays.asList(backspace(6)));
        lines.addAll(Arrays.asList("type #FF8800", "click 100 45", "type loja.armas", "click 100 68", "type fundo.png", "click 40 90"));
        lines.addAll(Arrays.asList(backspace(3)));
        lines.addAll(Arrays.asList("type 100", "click 120 90"));
        lines.addAll(Arrays.asList(backspace(3)));
        lines.addAll(Arrays.asList("type 50", "click 350 90"));
        lines.addAll(Arrays.asList(backspace(3)));
        lines.addAll(Arrays.asList("type 200",
                // + Linha, - Coluna, + Tam: 4 rows of 8 slots of 38 px
                "click 20 135", "click 200 135", "click 260 135",
                // sell tab, slot 1, add, held item, amount 2, NBT required
                "click 250 112", "click 60 180", "click 400 190", "click 400 258", "scroll 400 300 -5", "click 400 320", "key 259",
                "type 2", "click 400 350", "click 420 90", "render 0 0"));
        // All lines go in one run, so the editor's tab, selection and scroll carry from step to
        // step.
        String out = game.run(lines.toArray(new String[0]));
        assertTrue(out.contains("Editor de loja - ID: editor (Vender)"), out);
        assertTrue(out.contains("\"NBT: exigir\""), out);
        // The click at 20,112 saves: a chat line confirms, then the screen closes.
        assertTrue(game.run("click 20 112").contains("[chat] §aLoja 'editor' salva.\n[screen] closed"));

        ShopDefinition def = read("editor.json");
        assertEquals(Arrays.asList("Armaria", "#FF8800", "loja.armas", "fundo.png"), Arrays.asList(def.title, def.accentColor, def.permission, def.backgroundUrl));
        assertEquals(Arrays.asList(4, 8, 38, 100, 50, 110, 134, 200), Arrays.asList(def.rows, def.columns, def.slotSize,
                def.backgroundWidth, def.backgroundHeight, def.backgroundOffsetX, def.backgroundOffsetY, def.panelOpacity));
        ShopEntry entry = def.entries.get(0);
        assertEquals(Arrays.asList("url", "icone.png", "Espada", "[&7Afiada]", "[give %player% minecraft:apple 1]"),
                Arrays.asList(entry.icon.kind, entry.icon.value, entry.displayName, entry.lore.toString(), entry.commands.toString()));
        assertEquals(12.5, entry.price);
        SellEntry sold = def.sellEntries.get(0);
        // The sell entry has slot 1, the held diamond, the default name "Novo item", the typed
        // amount 2, NBT matching on, and the NBT from the give.
        assertEquals(Arrays.asList("1", "minecraft:diamond", "Novo item", "2", "true", "{Brilho:1b}"), Arrays.asList(
                "" + sold.slot, sold.icon.value, sold.displayName, "" + sold.amount, "" + sold.matchNbt, sold.nbtData));
    }

    @Test
    void editorPanelScrolledAboveItsTopLeavesTheHeaderClicks() throws Exception {
        // scrolled to the end, lore 1 would sit at y 40, on the permission field
        String out = game.run("/eisenshop new rolagem", "click 20 175", "click 400 190", "scroll 400 300 -40", "render 0 0",
                "click 400 45", "type loja.rolagem", "click 20 112");
        // Lore rows scrolled above the panel's top are not drawn, and a click there goes to the
        // header field beneath them.
        assertFalse(out.contains("Lore"), out);
        ShopDefinition def = read("rolagem.json");
        assertEquals("loja.rolagem", def.permission);
        // The click at y 45 set the permission and added no lore line.
        assertTrue(def.entries.get(0).lore.isEmpty());
    }

    @Test
    void editorGridEditsRemapAndDropEntries() throws Exception {
        ShopDefinition def = new ShopDefinition("grade");
        def.entries.addAll(Arrays.asList(buy(8, "col8", 1), buy(12, "r1c3", 1), buy(20, "r2c2", 1)));
        def.sellEntries.add(sell(26, "minecraft:apple", 1, 1));
        game.save(def);

        // - Coluna: slot 8 (column 8) and 26 drop, 12 -> 11, 20 -> 18; - Linha: 2 rows of 8, so 18 drops
        game.run("/eisenshop edit grade", "click 200 135", "click 20 112");
        // A slot's number is row * columns + column. Slot 12 is row 1, column 3 of 9, so it
        // becomes 1 * 8 + 3 = 11; slot 20 is row 2, column 2, so it becomes 2 * 8 + 2 = 18.
        assertEquals(Arrays.asList(11, 18), slots());
        assertTrue(read("grade.json").sellEntries.isEmpty());
        game.run("/eisenshop edit grade", "click 80 135", "click 20 112");
        assertEquals(Collections.singletonList(11), slots());
        assertEquals(2, read("grade.json").rows);
    }

    /**
     * Returns the slots in the order the entries are stored in the saved file.
     */
    private static List<Integer> slots() throws Exception {
        List<Integer> slots = new ArrayList<>();
        for (ShopEntry entry : read("grade.json").entries) {
            slots.add(entry.slot);
        }
        return slots;
    }

    @Test
    void editorDeleteTakesTwoClicks() {
        game.save(new ShopDefinition("descartar"));
        // The first click only arms the delete button and changes its label; the file is still
        // there.
        String first = game.run("/eisenshop edit descartar", "click 150 112", "render 0 0");
        assertTrue(first.contains("\"Confirmar exclusao\""));
        assertTrue(new File(game.shops(), "descartar.json").exists());
        assertTrue(game.run("click 150 112").contains("[chat] §cLoja 'descartar' excluída.\n[screen] closed"));
        assertFalse(new File(game.shops(), "descartar.json").exists());
    }

    @Test
    void commandRunnerUsesTheVanillaDispatcherWithoutBukkit() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        List<String> ran = new ArrayList<>();
        // Registers "eco" with a greedy text argument. Each run records "console" or "player", as
        // the null check on the source decides, followed by the text it received.
        server.func_195571_aL().func_197054_a().register(Commands.func_197057_a("eco")
                .then(Commands.func_197056_a("texto", StringArgumentType.greedyString()).executes(ctx -> {
                    ran.add((ctx.getSource().func_197022_f() == null ? "console: " : "player: ") + StringArgumentType.getString(ctx, "texto"));
                    return 1;
                })));
        // With false the command runs as console even with a leading slash. With true it runs as
        // the player, and both %player% and %Player% become "Dev".
        CommandRunner.run("/eco oi %player%", server.func_184103_al().func_152612_a("Dev"), false);
        CommandRunner.run("eco tchau %Player%", server.func_184103_al().func_152612_a("Dev"), true);
        assertEquals(Arrays.asList("console: oi Dev", "player: tchau Dev"), ran);
    }
}
