package com.welnoza.eisenshop.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Config spec for EisenShop's COMMON side.
 *
 * <p>Two settings: {@link #CONFIRM_SECONDS} — how long a purchase's confirm click stays armed — and
 * {@link #PRICE_BELOW_SLOT} — where the price text is drawn. Both live under a single flat
 * {@code [shop]} section.
 *
 * <p>No CLIENT-side config exists.
 */
public final class EisenShopConfig {
    /** The built common config spec. */
    public static final ForgeConfigSpec COMMON_SPEC;

    /** How long (seconds) a purchase's "confirm" click stays armed before it expires. */
    public static final ForgeConfigSpec.IntValue CONFIRM_SECONDS;

    /**
     * Where the price text is drawn on a shop-slot icon: {@code true} = below the icon,
     * {@code false} = overlaid on top of the icon. Toggled in-game with {@code /eisenshop toggle}.
     */
    public static final ForgeConfigSpec.BooleanValue PRICE_BELOW_SLOT;

    static {
        final ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // push and pop bracket both settings, so their keys live under the shop section, e.g.
        // shop.confirmSeconds.
        builder.push("shop");
        // Default 5 seconds, bounded to 1..60 inclusive by the spec.
        CONFIRM_SECONDS = builder
                .comment("How long (seconds) a purchase's confirmation click stays armed")
                .translation("eisenshop.config.confirmSeconds")
                .defineInRange("confirmSeconds", 5, 1, 60);
        // Default true, meaning the price is drawn below the icon. /eisenshop toggle flips this
        // same value.
        PRICE_BELOW_SLOT = builder
                .comment("How the price is drawn on a shop slot: true = below the icon box (the row grows a little taller to fit it, never overlaps the icon), false = overlaid on top of the icon itself. Toggle in-game with /eisenshop toggle.")
                .translation("eisenshop.config.priceBelowSlot")
                .define("priceBelowSlot", true);
        builder.pop();

        // The spec is built only after pop, so every define above has been recorded before the
        // spec is built.
        COMMON_SPEC = builder.build();
    }

    private EisenShopConfig() {
    }
}
