package com.welnoza.eisenshop.proxy;

import com.welnoza.eisenshop.network.MessageOpenShop;
import com.welnoza.eisenshop.network.MessageOpenShopEditor;

/**
 * Server-side default. Both open calls do nothing, so the open messages are harmless if they reach
 * the server.
 */
public class CommonProxy {
    public void openShop(MessageOpenShop message) {
        // no-op on server side
    }
    public void openShopEditor(MessageOpenShopEditor message) {
        // no-op on server side
    }
}
