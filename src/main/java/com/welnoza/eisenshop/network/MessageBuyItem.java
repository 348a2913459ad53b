/*
 * Carries a player's buy click on one shop slot from client to server. The client builds it with
 * the shop id, slot and multiplier. toBytes writes those three fields, and the buffer constructor
 * reads them back in the same order. handle then passes them, on the server thread, to the
 * purchase service's handleClick.
 */
package com.welnoza.eisenshop.network;

import com.welnoza.eisenshop.EisenShopMod;

import java.util.function.Supplier;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

/** Client -> Server request to purchase a single item slot. */
public class MessageBuyItem {
    public String shopId;
    public int slot;
    public int multiplier;

    public MessageBuyItem(String shopId, int slot, int multiplier) {
        this.shopId = shopId;
        this.slot = slot;
        this.multiplier = multiplier;
    }

    public MessageBuyItem(PacketBuffer buf) {
        // Fields must be read in exactly the order toBytes writes them; reordering either side
        // breaks decoding.
        this.shopId = buf.func_150789_c(32767);
        this.slot = buf.func_150792_a();
        this.multiplier = buf.func_150792_a();
    }

    public void toBytes(PacketBuffer buf) {
        // A null shop id is sent as an empty string, so the server receives "" rather than null.
        buf.func_211400_a(this.shopId == null ? "" : this.shopId, 32767);
        buf.func_150787_b(this.slot);
        buf.func_150787_b(this.multiplier);
    }

    public static void handle(MessageBuyItem message, Supplier<NetworkEvent.Context> ctx) {
        // The purchase is queued for the main thread instead of running on the network thread.
        // setPacketHandled below runs at once, before that work.
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;
            EisenShopMod.instance.getPurchaseService().handleClick(player, message.shopId, message.slot, message.multiplier);
        });
        ctx.get().setPacketHandled(true);
    }
}
