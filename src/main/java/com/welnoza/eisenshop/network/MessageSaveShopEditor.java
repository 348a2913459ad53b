/*
 * Sends an edited ShopDefinition from client to server as Gson JSON and stores it there. handle
 * runs on the server thread and requires the sender to pass the func_211513_k(2) check. It drops a
 * missing or blank id, then hands the definition to the shop manager's save. Finally it confirms
 * with a chat line naming the id.
 */
package com.welnoza.eisenshop.network;

import com.welnoza.eisenshop.EisenShopMod;
import com.welnoza.eisenshop.shop.ShopDefinition;
import com.google.gson.Gson;

import java.util.function.Supplier;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.fml.network.NetworkEvent;

/** Client -> Server request to save a shop definition. */
public class MessageSaveShopEditor {
    private static final Gson GSON = new Gson();
    public ShopDefinition definition;

    public MessageSaveShopEditor(ShopDefinition definition) {
        this.definition = definition;
    }

    public MessageSaveShopEditor(PacketBuffer buf) {
        String json = buf.func_150789_c(32767);
        this.definition = GSON.fromJson(json, ShopDefinition.class);
    }

    public void toBytes(PacketBuffer buf) {
        buf.func_211400_a(GSON.toJson(this.definition), 32767);
    }

    public static void handle(MessageSaveShopEditor message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            // A null sender gets no reply because there is no one to message. A sender failing the
            // check is told they may not edit shops.
            if (player == null || !player.func_211513_k(2)) {
                if (player != null) {
                    player.func_145747_a(new StringTextComponent("§cVocê não tem permissão para editar lojas."), player.func_110124_au());
                }
                return;
            }
            ShopDefinition def = message.definition;
            // Drops JSON that parsed to null and ids that are null or only whitespace, such as "
            // ", with no reply. The id is not trimmed, so " a" passes and is saved as " a".
            if (def == null || def.id == null || def.id.trim().isEmpty()) return;
            EisenShopMod.instance.getShopManager().save(def);
            player.func_145747_a(new StringTextComponent("§aLoja '" + def.id + "' salva."), player.func_110124_au());
        });
        ctx.get().setPacketHandled(true);
    }
}
