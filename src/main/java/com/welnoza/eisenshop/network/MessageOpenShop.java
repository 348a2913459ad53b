/*
 * Sends a ShopView from server to client as one Gson JSON string and opens the shop screen there.
 * toBytes serializes the view, and the buffer constructor parses it back. handle queues a call to
 * the proxy's openShop on the receiving side's main thread.
 */
package com.welnoza.eisenshop.network;

import com.welnoza.eisenshop.EisenShopMod;
import com.welnoza.eisenshop.shop.ShopView;
import com.google.gson.Gson;

import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

/** Server -> Client message that opens the shop GUI. */
public class MessageOpenShop {
    private static final Gson GSON = new Gson();
    public ShopView view;

    public MessageOpenShop(ShopView view) {
        this.view = view;
    }

    public MessageOpenShop(PacketBuffer buf) {
        // The whole serialized view shares one string capped at 32767 characters, both here and in
        // toBytes.
        String json = buf.func_150789_c(32767);
        this.view = GSON.fromJson(json, ShopView.class);
    }

    public void toBytes(PacketBuffer buf) {
        buf.func_211400_a(GSON.toJson(this.view), 32767);
    }

    public static void handle(MessageOpenShop message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            EisenShopMod.instance.getProxy().openShop(message);
        });
        ctx.get().setPacketHandled(true);
    }
}
