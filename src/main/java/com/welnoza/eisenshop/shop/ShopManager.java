package com.welnoza.eisenshop.shop;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Loads and saves shops as one JSON file per shop inside the given directory,
 * keeping an in-memory cache keyed by id with create/save/delete helpers.
 */
public class ShopManager {

    private static final Logger LOGGER = LogManager.getLogger("EisenShop");
    private static final Pattern UNSAFE = Pattern.compile("[^a-zA-Z0-9_-]");

    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    private final File dir;
    private final Map<String, ShopDefinition> shops = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();

    public ShopManager(File dir) {
        this.dir = dir;
    }

    /** Reloads all shop definitions from disk. */
    public void load() {
        shops.clear();
        files.clear();
        dir.mkdirs();
        File[] found = dir.listFiles((d, name) -> name.toLowerCase(Locale.ROOT).endsWith(".json"));
        if (found == null) {
            return;
        }
        for (File file : found) {
            try (FileReader reader = new FileReader(file)) {
                ShopDefinition def = gson.fromJson(reader, ShopDefinition.class);
                if (def == null || def.id == null || def.id.trim().isEmpty()) {
                    LOGGER.warn("EisenShop: skipping invalid shop file {}", file.getName());
                    continue;
                }
                if (def.entries == null) {
                    def.entries = new ArrayList<>();
                }
                if (def.sellEntries == null) {
                    def.sellEntries = new ArrayList<>();
                }
                shops.put(def.id, def);
                files.put(def.id, file);
            } catch (Exception e) {
                LOGGER.warn("EisenShop: failed to load shop file " + file.getName(), e);
            }
        }
    }

    public ShopDefinition get(String id) {
        return shops.get(id);
    }

    public Collection<ShopDefinition> all() {
        return shops.values();
    }

    /** Creates an empty shop with defaults and persists it. */
    public ShopDefinition createBlank(String id) {
        ShopDefinition def = new ShopDefinition(id);
        shops.put(id, def);
        files.put(id, fileFor(id));
        save(def);
        return def;
    }

    /** Persists a shop to its file. */
    public void save(ShopDefinition def) {
        File file = files.get(def.id);
        if (file == null) {
            file = fileFor(def.id);
            files.put(def.id, file);
        }
        shops.put(def.id, def);
        try (FileWriter writer = new FileWriter(file)) {
            gson.toJson(def, writer);
        } catch (IOException e) {
            LOGGER.warn("EisenShop: failed to save shop " + def.id, e);
        }
    }

    /** Removes a shop and its file. */
    public boolean delete(String id) {
        shops.remove(id);
        File file = files.remove(id);
        return file != null && file.isFile() && file.delete();
    }

    private File fileFor(String id) {
        dir.mkdirs();
        File file = new File(dir, slug(id) + ".json");
        // Ids such as "Loja" and "loja" share a slug; a numbered name keeps their files apart.
        for (int n = 2; files.containsValue(file); n++) {
            file = new File(dir, slug(id) + "-" + n + ".json");
        }
        return file;
    }

    /**
     * Builds a file name from the id: accents are stripped and any other unsafe
     * character becomes '-'.
     */
    private static String slug(String id) {
        String slug = UNSAFE.matcher(Normalizer.normalize(id, Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "")).replaceAll("-").toLowerCase(Locale.ROOT);
        return slug.isEmpty() ? "shop" : slug;
    }
}
