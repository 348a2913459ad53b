package com.welnoza.eisenshop.shop;

import java.util.ArrayList;
import java.util.List;

/** A buy slot, including the commands executed after a confirmed purchase. */
public class ShopEntry extends AbstractShopEntry {
    /** Commands run once per purchased unit. */
    public List<String> commands = new ArrayList<>();
}
