/*
 * Builds the client payload for a shop from its stored definition. Layout and background settings
 * are copied field by field. Buy and sell entries are converted through their view classes, so
 * commands never leave the server, and priceBelowSlot is read from server config at the moment of
 * building.
 */
package com.welnoza.eisenshop.shop;

import com.welnoza.eisenshop.config.EisenShopConfig;

import java.util.ArrayList;
import java.util.List;

/** Shop payload without server-only data such as commands. */
public class ShopView {
    public String id;
    public String title;
    public int rows;
    public int columns;
    public int slotSize;
    public String accentColor;
    public boolean priceBelowSlot;
    public List<ShopEntryView> entries = new ArrayList<>();
    public List<SellEntryView> sellEntries = new ArrayList<>();
    public String backgroundUrl;
    public int backgroundWidth;
    public int backgroundHeight;
    public int backgroundOffsetX;
    public int backgroundOffsetY;
    public int panelOpacity;

    public static ShopView from(ShopDefinition def) {
        ShopView view = new ShopView();
        view.id = def.id;
        view.title = def.title;
        view.rows = def.rows;
        view.columns = def.columns;
        view.slotSize = def.slotSize;
        view.accentColor = def.accentColor;
        // This flag is read from the server config rather than from the shop definition, so every
        // shop sent at the same time shows the same setting.
        view.priceBelowSlot = EisenShopConfig.PRICE_BELOW_SLOT.get();
        view.backgroundUrl = def.backgroundUrl;
        view.backgroundWidth = def.backgroundWidth;
        view.backgroundHeight = def.backgroundHeight;
        view.backgroundOffsetX = def.backgroundOffsetX;
        view.backgroundOffsetY = def.backgroundOffsetY;
        view.panelOpacity = def.panelOpacity;
        // Entries are converted in list order. Each view gets its own lore list, but the icon
        // objects are shared with the stored definition.
        for (ShopEntry entry : def.entries) {
            view.entries.add(ShopEntryView.from(entry));
        }
        for (SellEntry entry : def.sellEntries) {
            view.sellEntries.add(SellEntryView.from(entry));
        }
        return view;
    }
}
