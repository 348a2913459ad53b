// Stand-in for Forge's IForgeRegistry (the host mod loader): lookup by key.
package net.minecraftforge.registries;

import net.minecraft.util.ResourceLocation;

public interface IForgeRegistry<V> {
    V getValue(ResourceLocation key);
}
