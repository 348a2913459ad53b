package com.welnoza.eisenshop.shop;

/** Icon source: "item" (registry id) or "url" (image address). */
public class IconSpec {
    public String kind = "item";          // item | url
    public String value = "minecraft:diamond";
    /** Stack size of the icon. */
    public int count = 1;

    public IconSpec() {}

    public IconSpec(String kind, String value) {
        this.kind = kind;
        this.value = value;
    }

    public boolean isUrl() {
        return "url".equalsIgnoreCase(kind);
    }
}
