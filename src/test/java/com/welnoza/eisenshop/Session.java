/*
 * Boots the game on a folder with the mod class named, feeds it the same input lines a user types,
 * and captures what they print. A test class keeps one Session for all its tests. save writes a
 * shop file through ShopManager and then runs a console reload so the running game sees it. buy
 * and sell build entries for such shops, and count tallies matches in the captured output.
 */
package com.welnoza.eisenshop;

import com.welnoza.eisenshop.shop.IconSpec;
import com.welnoza.eisenshop.shop.SellEntry;
import com.welnoza.eisenshop.shop.ShopDefinition;
import com.welnoza.eisenshop.shop.ShopEntry;
import com.welnoza.eisenshop.shop.ShopManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import net.minecraft.client.main.Main;

/**
 * The stand-in game booted through its start code, once per test class (each class runs in its
 * own JVM), driven by the same input lines a user types; run returns what they print.
 */
public final class Session {
    public final File gameDir;
    private final Main game;

    private Session(File gameDir, Main game) {
        this.gameDir = gameDir;
        this.game = game;
    }

    /**
     * Main.boot gets the folder, the player name "Dev", the Bukkit flag and the mod class name.
     * Tests that address a player by name rely on it being "Dev".
     */
    public static Session boot(File dir, boolean bukkit) throws Exception {
        return new Session(dir, Main.boot(dir, "Dev", bukkit, EisenShopMod.class.getName()));
    }

    /**
     * Handles every line in order while System.out points at a UTF-8 buffer, then returns all the
     * text printed during those lines.
     */
    public String run(String... lines) {
        PrintStream old = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            System.setOut(new PrintStream(buffer, true, "UTF-8"));
            for (String line : lines) {
                game.handle(line);
            }
            String printed = buffer.toString("UTF-8");
            return printed;
        } catch (UnsupportedEncodingException e) {
            // Java requires every runtime to support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        } finally {
            // Runs even when a line throws, so output printed after this call reaches the real
            // stream again.
            System.setOut(old);
        }
    }

    public File shops() {
        return new File(gameDir, "config/eisenshop/shops");
    }

    /** Writes the shop file as the mod does, then reloads as an op console would. */
    public void save(ShopDefinition def) {
        // Without the reload the running game would keep its old shop list and not see this file.
        new ShopManager(shops()).save(def);
        run("console eisenshop reload");
    }

    public static ShopEntry buy(int slot, String name, double price, String... commands) {
        ShopEntry entry = new ShopEntry();
        entry.slot = slot;
        entry.displayName = name;
        entry.price = price;
        // Commands are kept in the order given.
        entry.commands.addAll(Arrays.asList(commands));
        return entry;
    }

    public static SellEntry sell(int slot, String item, int amount, double price) {
        SellEntry entry = new SellEntry();
        entry.slot = slot;
        entry.icon = new IconSpec("item", item);
        // The name becomes, for example, "Venda minecraft:diamond", which screen tests match in
        // confirm messages.
        entry.displayName = "Venda " + item;
        entry.amount = amount;
        entry.price = price;
        return entry;
    }

    public static int count(String text, String part) {
        // The part is quoted so brackets and other regex characters match literally. A limit of -1
        // keeps trailing empty pieces, so pieces minus one is the number of non-overlapping
        // matches: "a,b," split on "," gives 3 pieces, so the count is 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }
}
