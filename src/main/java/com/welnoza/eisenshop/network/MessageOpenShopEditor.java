/*
 * Sends a full ShopDefinition from server to client as one Gson JSON string so it can be edited.
 * The buffer constructor parses what toBytes wrote. handle queues the proxy's openShopEditor on
 * the receiving main thread.
 */
package com.welnoza.eisenshop.network;

import com.welnoza.eisenshop.EisenShopMod;
import com.welnoza.eisenshop.shop.ShopDefinition;
import com.google.gson.Gson;

import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

/** Server -> Client message carrying a full shop definition for editing. */
public class MessageOpenShopEditor {
    private static final Gson GSON = new Gson();
    public ShopDefinition definition;

    public MessageOpenShopEditor(ShopDefinition definition) {
        this.definition = definition;
    }

    public MessageOpenShopEditor(PacketBuffer buf) {
        String json = buf.func_150789_c(32767);
        // Must decode into the same class that toBytes serialized; the JSON string length is
        // capped at 32767.
        this.definition = GSON.fromJson(json, ShopDefinition.class);
    }

    public void toBytes(PacketBuffer buf) {
        buf.func_211400_a(GSON.toJson(this.definition), 32767);
    }

    public static void handle(MessageOpenShopEditor message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // CommonProxy's openShopEditor does nothing, while ClientProxy's opens
            // ShopEditorScreen.
            EisenShopMod.instance.getProxy().openShopEditor(message);
        });
        ctx.get().setPacketHandled(true);
    }
}
