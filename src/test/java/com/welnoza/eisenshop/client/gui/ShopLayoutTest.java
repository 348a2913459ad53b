/*
 * Pins ShopPanelGeometry.compute and ShopTheme's colour helpers to exact numbers. Geometry is
 * checked against one worked 400 by 240 layout, then for clamped, defaulted and degenerate inputs;
 * colours are checked for accent parsing with fallback and for channel scaling.
 */
package com.welnoza.eisenshop.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.client.gui.FontRenderer;

import org.junit.jupiter.api.Test;

class ShopLayoutTest {
    /**
     * compute is given this font, and the expected pixel sizes assume its fixed 9 px line height.
     */
    private final FontRenderer font = new FontRenderer();

    @Test
    void geometryMatchesTheWorkedExample() {
        // 240 px high, tab bar shown, 9 columns of 34 px, prices below: 2 of 5 rows visible.
        ShopPanelGeometry g = ShopPanelGeometry.compute(400, 240, font, 9, 34, 5, true, true);
        assertEquals(51, g.rowStride);
        assertEquals(66, g.topPadding);
        assertEquals(2, g.visibleRows);
        assertEquals(5, g.totalRows);
        assertEquals(69, g.gridY);
        assertEquals(3, g.panelY);
        assertEquals(196, g.panelHeight);
        // Nine 34 px columns make 306 px, so centring them in 400 px gives gridX 47; 8 px on each
        // side makes panelWidth 322. Likewise gridY 69 is panelY 3 plus topPadding 66.
        assertEquals((400 - 306) / 2, g.gridX);
        assertEquals(g.gridX - 8, g.panelX);
        assertEquals(322, g.panelWidth);
    }

    @Test
    void geometryClampsAndDefaultsItsInputs() {
        // Columns 20 clamp to 15 and slot size 10 clamps up to 20. With prices and tab bar both
        // off, rowStride is just the slot size and topPadding drops from 66 to 50.
        ShopPanelGeometry g = ShopPanelGeometry.compute(640, 360, font, 20, 10, 0, false, false);
        assertEquals(15, g.columns);
        assertEquals(20, g.slotSize);
        assertEquals(20, g.rowStride);
        assertEquals(1, g.totalRows);
        assertEquals(50, g.topPadding);
        ShopPanelGeometry defaults = ShopPanelGeometry.compute(640, 360, font, 0, -1, 3, true, false);
        assertEquals(9, defaults.columns);
        assertEquals(34, defaults.slotSize);
        // from slot 36 up the price strip stays 9 * 1.5 -> 14 + 4
        assertEquals(64 + 18, ShopPanelGeometry.compute(640, 360, font, 9, 64, 3, true, false).rowStride);
        // a screen too small for one row still shows one
        assertEquals(1, ShopPanelGeometry.compute(640, 50, font, 9, 34, 8, true, true).visibleRows);
    }

    @Test
    void accentColoursParseOrFallBack() {
        assertEquals(0xFF112233, ShopTheme.resolveAccent("112233"));
        assertEquals(0xFFABCDEF, ShopTheme.resolveAccent("#abcdef"));
        assertEquals(0xFFABCDEF, ShopTheme.resolveAccent(" ABCDEF "));
        // String.valueOf names the failing input in the message, giving "null" for the null case.
        for (String bad : new String[] {null, "", "   ", "12345", "1234567", "GGHHII", "#"}) {
            assertEquals(ShopTheme.ACCENT, ShopTheme.resolveAccent(bad), String.valueOf(bad));
        }
    }

    @Test
    void dimAndAlphaScaleTheirChannels() {
        assertEquals(0xFF2C7D47, ShopTheme.dim(0xFF4CD97B));
        assertEquals(0x80000000, ShopTheme.dim(0x80000000));
        // withAlpha scales the existing alpha, so 128 roughly halves 0xC0 to 0x60. Factors outside
        // 0 to 255 clamp, and the RGB bits are kept.
        assertEquals(0x60000A12, ShopTheme.withAlpha(0xC0000A12, 128));
        assertEquals(0x00FFFFFF, ShopTheme.withAlpha(0xFFFFFFFF, 0));
        assertEquals(0xFF123456, ShopTheme.withAlpha(0xFF123456, 999));
        assertEquals(0x00123456, ShopTheme.withAlpha(0xFF123456, -5));
    }
}
