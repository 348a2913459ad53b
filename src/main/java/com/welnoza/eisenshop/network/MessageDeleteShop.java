/*
 * Deletes a shop by id on the server at a client's request and tells the sender the result. The
 * message carries only the id. handle runs on the server thread, checks the sender, calls the shop
 * manager's delete, and picks one of two chat replies based on its boolean.
 */
package com.welnoza.eisenshop.network;

import com.welnoza.eisenshop.EisenShopMod;

import java.util.function.Supplier;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.fml.network.NetworkEvent;

/** Client -> Server request to delete a shop. */
public class MessageDeleteShop {
    public String shopId;

    public MessageDeleteShop(String shopId) {
        this.shopId = shopId;
    }

    public MessageDeleteShop(PacketBuffer buf) {
        this.shopId = buf.func_150789_c(32767);
    }

    public void toBytes(PacketBuffer buf) {
        buf.func_211400_a(this.shopId == null ? "" : this.shopId, 32767);
    }

    public static void handle(MessageDeleteShop message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            // A missing sender, or one failing the func_211513_k(2) check, is dropped without any
            // reply.
            if (player == null || !player.func_211513_k(2)) return;
            boolean removed = EisenShopMod.instance.getShopManager().delete(message.shopId);
            // An unknown id makes delete return false, which gives the "não encontrada" reply
            // rather than an error.
            player.func_145747_a(new StringTextComponent(removed ? "§cLoja '" + message.shopId + "' excluída." : "§7Loja '" + message.shopId + "' não encontrada."), player.func_110124_au());
        });
        ctx.get().setPacketHandled(true);
    }
}
