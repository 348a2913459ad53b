// Stand-in for Minecraft's IResourceManager (the host game): no resource packs here.
package net.minecraft.resources;

public interface IResourceManager {
}
