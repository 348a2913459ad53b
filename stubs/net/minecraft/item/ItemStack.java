// Stand-in for Minecraft's ItemStack (the host game): item, count and optional NBT tag.
package net.minecraft.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.field_190931_a, 0);

    private final Item item;
    private int count;
    private CompoundNBT tag;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /** isEmpty */
    public boolean func_190926_b() {
        return this == EMPTY || item == Items.field_190931_a || count <= 0;
    }

    /** getItem */
    public Item func_77973_b() {
        return func_190926_b() ? Items.field_190931_a : item;
    }

    /** getCount */
    public int func_190916_E() {
        return func_190926_b() ? 0 : count;
    }

    /** shrink */
    public void func_190918_g(int amount) {
        count -= amount;
    }

    /** getTag */
    public CompoundNBT func_77978_p() {
        return tag;
    }

    public void setTag(CompoundNBT tag) {
        this.tag = tag;
    }

    /** getDisplayName: the custom name in display.Name (a JSON text), else the item's own name */
    public ITextComponent func_200301_q() {
        String json = tag == null ? "" : tag.func_74775_l("display").func_74779_i("Name");
        if (json.isEmpty()) {
            return new StringTextComponent(item.getName());
        }
        // Only the plain text of the name is kept; Minecraft parses the full JSON text with its
        // styles and falls back to the item name on bad JSON, which here throws instead.
        JsonElement name = JsonParser.parseString(json);
        return new StringTextComponent(name.isJsonObject() ? name.getAsJsonObject().get("text").getAsString() : name.getAsString());
    }

    @Override
    public String toString() {
        return count + " " + item.getRegistryName() + (tag == null ? "" : " " + tag);
    }
}
