/*
 * Writes each network message into a PacketBuffer with toBytes and reads it back through the
 * constructor that takes the buffer. Slot messages carry a shop id, a slot and a multiplier, and a
 * null id reads back as an empty string. Shop payloads carry a definition or a view as JSON. A
 * string over 32767 characters, or JSON pushed past that cap, makes toBytes throw.
 */
package com.welnoza.eisenshop.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.welnoza.eisenshop.shop.ShopDefinition;
import com.welnoza.eisenshop.shop.ShopEntry;
import com.welnoza.eisenshop.shop.ShopView;

import net.minecraft.network.PacketBuffer;

import org.junit.jupiter.api.Test;

class MessageCodecTest {

    @Test
    void slotMessagesRoundTripAndWriteANullIdAsEmpty() {
        PacketBuffer buf = new PacketBuffer();
        // A non-ASCII id survives the trip, and slot 300 does not fit in a byte.
        new MessageBuyItem("Armas ç", 300, 50).toBytes(buf);
        MessageBuyItem buy = new MessageBuyItem(buf);
        assertEquals("Armas ç", buy.shopId);
        assertEquals(300, buy.slot);
        assertEquals(50, buy.multiplier);

        buf = new PacketBuffer();
        new MessageSellItem(null, 7, 5).toBytes(buf);
        MessageSellItem sell = new MessageSellItem(buf);
        assertEquals("", sell.shopId);
        assertEquals(7, sell.slot);
        assertEquals(5, sell.multiplier);

        buf = new PacketBuffer();
        // The cast picks the String constructor over the buffer one.
        new MessageDeleteShop((String) null).toBytes(buf);
        assertEquals("", new MessageDeleteShop(buf).shopId);
    }

    @Test
    void shopPayloadsRoundTripAsJson() {
        ShopDefinition def = new ShopDefinition("loja");
        ShopEntry entry = new ShopEntry();
        entry.slot = 4;
        entry.price = 2.5;
        entry.commands.add("give %player% minecraft:diamond 1");
        def.entries.add(entry);

        PacketBuffer buf = new PacketBuffer();
        new MessageSaveShopEditor(def).toBytes(buf);
        assertEquals("give %player% minecraft:diamond 1", new MessageSaveShopEditor(buf).definition.entries.get(0).commands.get(0));

        buf = new PacketBuffer();
        new MessageOpenShopEditor(def).toBytes(buf);
        assertEquals(4, new MessageOpenShopEditor(buf).definition.entries.get(0).slot);

        buf = new PacketBuffer();
        // The view's title reads back as "loja" for a definition built with that id and no title
        // set.
        new MessageOpenShop(ShopView.from(def)).toBytes(buf);
        ShopView view = new MessageOpenShop(buf).view;
        assertEquals("loja", view.title);
        assertEquals(2.5, view.entries.get(0).price);
    }

    @Test
    void payloadsAreCappedAt32767() {
        StringBuilder id = new StringBuilder();
        // An id of 32767 characters is the longest that writes. One more character throws, and a
        // title that long pushes the editor JSON past the cap.
        for (int i = 0; i < 32767; i++) {
            id.append('a');
        }
        PacketBuffer buf = new PacketBuffer();
        new MessageDeleteShop(id.toString()).toBytes(buf);
        assertEquals(32767, new MessageDeleteShop(buf).shopId.length());

        assertThrows(RuntimeException.class, () -> new MessageDeleteShop(id + "b").toBytes(new PacketBuffer()));
        ShopDefinition big = new ShopDefinition("big");
        big.title = id.toString();
        assertThrows(RuntimeException.class, () -> new MessageOpenShopEditor(big).toBytes(new PacketBuffer()));
    }
}
