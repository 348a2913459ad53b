/*
 * Turns received open messages into client screens. Each override builds a new screen from the
 * message payload and sets it on the Minecraft client instance, replacing any open screen.
 */
package com.welnoza.eisenshop.proxy;

import com.welnoza.eisenshop.client.gui.ShopEditorScreen;
import com.welnoza.eisenshop.client.gui.ShopScreen;
import com.welnoza.eisenshop.network.MessageOpenShop;
import com.welnoza.eisenshop.network.MessageOpenShopEditor;

import net.minecraft.client.Minecraft;

public class ClientProxy extends CommonProxy {
    @Override
    public void openShop(MessageOpenShop message) {
        // The ShopScreen receives the view decoded from JSON, so every field it shows came through
        // that one string.
        Minecraft.func_71410_x().func_147108_a(new ShopScreen(message.view));
    }

    @Override
    public void openShopEditor(MessageOpenShopEditor message) {
        Minecraft.func_71410_x().func_147108_a(new ShopEditorScreen(message.definition));
    }
}
