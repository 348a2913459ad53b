package com.welnoza.eisenshop.shop;

import java.util.List;

/**
 * Base payload for shop entries; field names mirror the entry classes.
 */
public abstract class AbstractShopEntryView {
    public int slot;
    public IconSpec icon;
    public String displayName;
    public List<String> lore;
    public double price;
}
