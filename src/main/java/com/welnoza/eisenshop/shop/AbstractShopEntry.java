package com.welnoza.eisenshop.shop;

import java.util.ArrayList;
import java.util.List;

/** Common data for buy and sell slots. */
public abstract class AbstractShopEntry {
    public int slot;
    public IconSpec icon = new IconSpec();
    public String displayName = "";
    public List<String> lore = new ArrayList<>();
    public double price = 0.0;
}
