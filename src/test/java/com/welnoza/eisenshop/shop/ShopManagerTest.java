/*
 * Checks ShopManager's disk handling, each test in its own empty temporary folder: one JSON file
 * per shop named from a cleaned id, reloading through a second manager, deletion, and which files
 * loading skips.
 */
package com.welnoza.eisenshop.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShopManagerTest {
    @TempDir
    File dir;

    @Test
    void createSaveLoadAndDeleteKeepOneFilePerShop() {
        ShopManager manager = new ShopManager(dir);
        ShopDefinition def = manager.createBlank("Ferramentas");
        def.entries.add(new ShopEntry());
        def.entries.get(0).price = 12.5;
        manager.save(def);

        // A fresh manager can only know the shop from the file on disk.
        ShopManager reloaded = new ShopManager(dir);
        reloaded.load();
        assertEquals("Ferramentas", reloaded.get("Ferramentas").title);
        assertEquals(12.5, reloaded.get("Ferramentas").entries.get(0).price);

        assertTrue(reloaded.delete("Ferramentas"));
        // The id is lowercased for the file name, so Ferramentas becomes ferramentas.json.
        assertFalse(new File(dir, "ferramentas.json").exists());
        assertNull(reloaded.get("Ferramentas"));
        assertFalse(reloaded.delete("Ferramentas"));
    }

    @Test
    void fileNamesDropAccentsAndReplaceUnsafeCharacters() {
        ShopManager manager = new ShopManager(dir);
        manager.createBlank("Poções Ávila/2");
        manager.createBlank("***");
        // Accents go, letters are lowercased, and each space, slash or other unsafe character
        // turns into a hyphen; an empty id falls back to shop.json.
        assertTrue(new File(dir, "pocoes-avila-2.json").isFile());
        assertTrue(new File(dir, "---.json").isFile());
        manager.createBlank("");
        assertTrue(new File(dir, "shop.json").isFile());
    }

    @Test
    void invalidFilesAreSkippedAndMissingListsFilled() throws Exception {
        write("broken.json", "{ not json");
        write("noid.json", "{\"title\":\"Sem id\"}");
        write("blank.json", "{\"id\":\"  \"}");
        write("notes.txt", "{\"id\":\"txt\"}");
        write("ok.json", "{\"id\":\"ok\",\"entries\":null}");
        ShopManager manager = new ShopManager(dir);
        manager.load();
        // Broken JSON, a missing or blank id and a non-.json name are each skipped, leaving only
        // ok.
        assertEquals(1, manager.all().size());
        ShopDefinition ok = manager.get("ok");
        // A null entries list and an absent sellEntries list both come back as lists.
        assertNotNull(ok.entries);
        assertNotNull(ok.sellEntries);
    }

    private void write(String name, String text) throws Exception {
        Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
