// Stand-in for Minecraft's Item (the host game): an item type known by its registry name.
package net.minecraft.item;

import net.minecraft.util.ResourceLocation;

public class Item {
    private final ResourceLocation registryName;
    private final String name;

    public Item(String id, String name) {
        this.registryName = new ResourceLocation(id);
        this.name = name;
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }

    public String getName() {
        return name;
    }
}
