package com.welnoza.eisenshop.shop;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Locale;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.util.ResourceLocation;

/** A sell slot, including the expected amount and matching options. */
public class SellEntry extends AbstractShopEntry {
    /** Number of matching items expected for one sale. */
    public int amount = 1;
    /** Requires the NBT tag in this entry to match exactly. */
    public boolean matchNbt = false;
    /** Optional NBT SNBT compared when matchNbt is enabled. */
    public String nbtData = "";

    /**
     * Returns whether an ItemStack, including NBT when configured, matches this
     * sale.
     */
    public boolean matches(ItemStack stack) {
        if (stack.func_190926_b() || icon == null || icon.isUrl() || icon.value == null) return false;
        ResourceLocation key = stack.func_77973_b().getRegistryName();
        // The id is read as ItemRef reads an icon: in any case, and in "minecraft" when it has no
        // namespace.
        String wantedId = icon.value.trim().toLowerCase(Locale.ROOT);
        if (key == null || !key.toString().equals(wantedId.contains(":") ? wantedId : "minecraft:" + wantedId)) return false;
        if (!matchNbt) return true;
        CompoundNBT wanted;
        try {
            wanted = (nbtData == null || nbtData.trim().isEmpty())
                    ? new CompoundNBT() : JsonToNBT.func_180713_a(nbtData);
        } catch (CommandSyntaxException e) {
            return false;
        }
        CompoundNBT actual = stack.func_77978_p() == null ? new CompoundNBT() : stack.func_77978_p();
        return actual.equals(wanted);
    }
}
