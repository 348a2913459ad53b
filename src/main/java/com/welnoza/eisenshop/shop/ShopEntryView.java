/*
 * Copies a buy entry's visible fields into a client payload and leaves its commands out; lore goes
 * into a new list, while icon is shared by reference.
 */
package com.welnoza.eisenshop.shop;

import java.util.ArrayList;

/** Buy entry payload (commands are not included). */
public class ShopEntryView extends AbstractShopEntryView {
    public static ShopEntryView from(ShopEntry entry) {
        ShopEntryView view = new ShopEntryView();
        view.slot = entry.slot;
        view.icon = entry.icon;
        view.displayName = entry.displayName;
        view.lore = new ArrayList<>(entry.lore != null ? entry.lore : new ArrayList<>());
        view.price = entry.price;
        return view;
    }
}
