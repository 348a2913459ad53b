package com.welnoza.eisenshop.shop;

import java.util.ArrayList;
import java.util.List;

/**
 * A full shop as persisted to JSON: settings and a flat slot grid containing
 * explicit buy entries and sell entries. Empty slots remain implicit.
 */
public class ShopDefinition {
    public String id;
    public String title = "Loja";
    public int rows = 3;
    public int columns = 9;
    /** Slot size in pixels. */
    public int slotSize = 34;
    /** Accent color (RRGGBB, no #) used for highlights. */
    public String accentColor = "4CD97B";
    /** Permission node for the shop; empty when none is set. */
    public String permission = "";
    public List<ShopEntry> entries = new ArrayList<>();
    public List<SellEntry> sellEntries = new ArrayList<>();
    /** Optional background image URL. */
    public String backgroundUrl = "";
    public int backgroundWidth = 256;
    public int backgroundHeight = 256;
    public int backgroundOffsetX = 0;
    public int backgroundOffsetY = 0;
    /** 0 is full transparency; 255 is opaque. */
    public int panelOpacity = 255;

    public ShopDefinition() {}

    public ShopDefinition(String id) {
        this.id = id;
        this.title = id;
    }

    public ShopEntry findAtSlot(int slot) {
        for (ShopEntry entry : entries) {
            if (entry.slot == slot) return entry;
        }
        return null;
    }

    public SellEntry findSellAtSlot(int slot) {
        for (SellEntry entry : sellEntries) {
            if (entry.slot == slot) return entry;
        }
        return null;
    }
}
