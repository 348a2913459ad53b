// Stand-in for Minecraft's PlayerEntity (the host game): name, inventory and permission level.
package net.minecraft.entity.player;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;

public abstract class PlayerEntity extends Entity {
    /** inventory */
    public final PlayerInventory field_71071_by = new PlayerInventory();
    private final String name;
    private int permissionLevel;

    protected PlayerEntity(String name) {
        this.name = name;
    }

    @Override
    public String func_195047_I_() {
        return name;
    }

    /** getHeldItemMainhand */
    public ItemStack func_184614_ca() {
        // Always slot 0, where Minecraft returns whichever hotbar slot is selected.
        return field_71071_by.field_70462_a.get(0);
    }

    /** hasPermissionLevel */
    public boolean func_211513_k(int level) {
        return permissionLevel >= level;
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }
}
