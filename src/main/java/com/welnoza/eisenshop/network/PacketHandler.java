/*
 * Creates the mod's single network channel and registers all six message types on it. Each type
 * gets an encoder, decoder, handler and allowed direction. Numeric ids come from nextId in
 * registration order. The send helpers route a message to every player, to one player, or to the
 * server. registerMessages has to run before any message is sent, so the channel knows each class.
 */
package com.welnoza.eisenshop.network;

import com.welnoza.eisenshop.EisenShopMod;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.network.NetworkDirection;
import net.minecraftforge.fml.network.NetworkRegistry;
import net.minecraftforge.fml.network.PacketDistributor;
import net.minecraftforge.fml.network.simple.SimpleChannel;

public class PacketHandler {

    private static final String PROTOCOL_VERSION = "1";
    private static boolean acceptVersion(String version) {
        // Accepting NetworkRegistry.ABSENT as well as "1" lets a peer without this channel still
        // connect. Only a different version string is refused.
        return PROTOCOL_VERSION.equals(version) || NetworkRegistry.ABSENT.equals(version);
    }

    /**
     * The same predicate checks both the client's and the server's reported version.
     */
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(EisenShopMod.MODID, "main"),
            () -> PROTOCOL_VERSION,
            PacketHandler::acceptVersion,
            PacketHandler::acceptVersion
    );

    /**
     * Incremented on each registration, so one run of registerMessages advances it by six.
     */
    private static int nextId = 0;

    public static void registerMessages() {
        // Ids follow this order: MessageOpenShop 0, MessageBuyItem 1, MessageOpenShopEditor 2,
        // MessageSaveShopEditor 3, MessageDeleteShop 4, MessageSellItem 5. Both sides must match,
        // so new types go at the end to keep existing ids.
        INSTANCE.messageBuilder(MessageOpenShop.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(MessageOpenShop::toBytes)
                .decoder(MessageOpenShop::new)
                .consumer(MessageOpenShop::handle)
                .add();
        INSTANCE.messageBuilder(MessageBuyItem.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(MessageBuyItem::toBytes)
                .decoder(MessageBuyItem::new)
                .consumer(MessageBuyItem::handle)
                .add();
        INSTANCE.messageBuilder(MessageOpenShopEditor.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(MessageOpenShopEditor::toBytes)
                .decoder(MessageOpenShopEditor::new)
                .consumer(MessageOpenShopEditor::handle)
                .add();
        INSTANCE.messageBuilder(MessageSaveShopEditor.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(MessageSaveShopEditor::toBytes)
                .decoder(MessageSaveShopEditor::new)
                .consumer(MessageSaveShopEditor::handle)
                .add();
        INSTANCE.messageBuilder(MessageDeleteShop.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(MessageDeleteShop::toBytes)
                .decoder(MessageDeleteShop::new)
                .consumer(MessageDeleteShop::handle)
                .add();
        INSTANCE.messageBuilder(MessageSellItem.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(MessageSellItem::toBytes)
                .decoder(MessageSellItem::new)
                .consumer(MessageSellItem::handle)
                .add();
    }

    public static void sendToAll(Object message) {
        // PacketDistributor.ALL sends the message to every connected player.
        INSTANCE.send(PacketDistributor.ALL.noArg(), message);
    }

    public static void sendTo(Object message, ServerPlayerEntity player) {
        // PacketDistributor.PLAYER takes a supplier, so the player is wrapped in a lambda. Only
        // that player's connection gets the message.
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    public static void sendToServer(Object message) {
        INSTANCE.sendToServer(message);
    }
}
