// Stand-in for Minecraft's Items (the host game): a handful of vanilla items.
package net.minecraft.item;

/**
 * Only eight of Minecraft's items are defined here.
 */
public final class Items {
    /** AIR */
    public static final Item field_190931_a = new Item("minecraft:air", "Air");
    /** PAPER */
    public static final Item field_151121_aF = new Item("minecraft:paper", "Paper");
    public static final Item DIAMOND = new Item("minecraft:diamond", "Diamond");
    public static final Item EMERALD = new Item("minecraft:emerald", "Emerald");
    public static final Item GOLD_INGOT = new Item("minecraft:gold_ingot", "Gold Ingot");
    public static final Item IRON_INGOT = new Item("minecraft:iron_ingot", "Iron Ingot");
    public static final Item DIAMOND_SWORD = new Item("minecraft:diamond_sword", "Diamond Sword");
    public static final Item APPLE = new Item("minecraft:apple", "Apple");

    private Items() {}
}
