package com.welnoza.eisenshop.shop;

import java.util.Locale;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** Resolves {@code namespace:path} item ids to an {@link ItemStack}. */
public final class ItemRef {

    private ItemRef() {}

    /**
     * Resolves a registry id to a stack of {@code count} items. Falls back to a
     * paper item when the id is missing or unknown.
     */
    public static ItemStack resolve(String value, int count) {
        if (value == null || value.trim().isEmpty()) {
            return placeholder(count);
        }
        String raw = value.trim().toLowerCase(Locale.ROOT);
        String namespace = raw.contains(":") ? raw.substring(0, raw.indexOf(':')) : "minecraft";
        String path = raw.contains(":") ? raw.substring(raw.indexOf(':') + 1) : raw;

        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(namespace, path));
        if (item == null || item == Items.field_190931_a) {
            return placeholder(count);
        }
        return new ItemStack(item, Math.max(1, count));
    }

    private static ItemStack placeholder(int count) {
        return new ItemStack(Items.field_151121_aF, Math.max(1, count));
    }
}
