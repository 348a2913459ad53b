// Stand-in for Forge's ForgeRegistries (the host mod loader): the item registry holds the
// stand-in vanilla items.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.item.Item;
import net.minecraft.item.Items;
import net.minecraft.util.ResourceLocation;

public final class ForgeRegistries {
    private static final Map<ResourceLocation, Item> ITEM_MAP = new HashMap<>();

    static {
        for (Item item : new Item[] {Items.field_190931_a, Items.field_151121_aF, Items.DIAMOND, Items.EMERALD,
                Items.GOLD_INGOT, Items.IRON_INGOT, Items.DIAMOND_SWORD, Items.APPLE}) {
            ITEM_MAP.put(item.getRegistryName(), item);
        }
    }

    public static final IForgeRegistry<Item> ITEMS = ITEM_MAP::get;

    private ForgeRegistries() {}
}
