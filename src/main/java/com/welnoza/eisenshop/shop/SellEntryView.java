package com.welnoza.eisenshop.shop;

import java.util.ArrayList;

/** Sell entry payload. */
public class SellEntryView extends AbstractShopEntryView {
    /** Number of items the player must sell for this entry. */
    public int amount;

    public static SellEntryView from(SellEntry entry) {
        SellEntryView view = new SellEntryView();
        view.slot = entry.slot;
        view.icon = entry.icon;
        view.displayName = entry.displayName;
        view.lore = new ArrayList<>(entry.lore != null ? entry.lore : new ArrayList<>());
        view.price = entry.price;
        view.amount = Math.max(1, entry.amount);
        return view;
    }
}
