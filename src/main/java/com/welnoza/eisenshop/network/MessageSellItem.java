/*
 * Carries a player's sell click on one shop slot from client to server. It has the same shop id,
 * slot and multiplier layout as the buy message. toBytes and the buffer constructor use matching
 * field order. handle passes the fields, on the server thread, to the purchase service's
 * handleSellClick.
 */
package com.welnoza.eisenshop.network;

import com.welnoza.eisenshop.EisenShopMod;

import java.util.function.Supplier;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

/** Client -> Server request to sell items back to the shop. */
public class MessageSellItem {
    public String shopId;
    public int slot;
    public int multiplier;

    public MessageSellItem(String shopId, int slot, int multiplier) {
        this.shopId = shopId;
        this.slot = slot;
        this.multiplier = multiplier;
    }

    public MessageSellItem(PacketBuffer buf) {
        // Read order must match toBytes: shop id, then slot, then multiplier.
        this.shopId = buf.func_150789_c(32767);
        this.slot = buf.func_150792_a();
        this.multiplier = buf.func_150792_a();
    }

    public void toBytes(PacketBuffer buf) {
        // A null shop id goes out as "", so the handler never sees null here.
        buf.func_211400_a(this.shopId == null ? "" : this.shopId, 32767);
        buf.func_150787_b(this.slot);
        buf.func_150787_b(this.multiplier);
    }

    public static void handle(MessageSellItem message, Supplier<NetworkEvent.Context> ctx) {
        // Queued onto the server main thread. A packet without a sending player is ignored.
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;
            EisenShopMod.instance.getPurchaseService().handleSellClick(player, message.shopId, message.slot, message.multiplier);
        });
        ctx.get().setPacketHandled(true);
    }
}
