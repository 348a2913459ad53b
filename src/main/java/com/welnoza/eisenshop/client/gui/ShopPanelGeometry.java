package com.welnoza.eisenshop.client.gui;

import net.minecraft.client.gui.FontRenderer;

/**
 * Pure layout math for the buy panel: how many rows fit the screen (scrolling when a shop is taller
 * than the screen) and where the grid/panel sit centred horizontally and vertically. No Minecraft
 * state or GUI widgets, only a font's height.
 */
public final class ShopPanelGeometry {

    public static final int MIN_COLUMNS = 3;
    public static final int MAX_COLUMNS = 15;
    public static final int MIN_SLOT_SIZE = 20;
    public static final int MAX_SLOT_SIZE = 64;

    public static final int MAX_VISIBLE_ROWS = 8;
    public static final int GRID_TOP_PADDING = 34;
    public static final int GRID_BOTTOM_PADDING = 28;
    public static final int TAB_BAR_HEIGHT = 16;
    public static final int MULTIPLIER_BAR_HEIGHT = 16;

    /** columns clamped to MIN..MAX_COLUMNS. */
    public final int columns;
    /** pixel size of one slot square, clamped to MIN..MAX_SLOT_SIZE. */
    public final int slotSize;
    /** vertical spacing between rows, slotSize plus the price strip when priceBelowSlot is true. */
    public final int rowStride;
    /**
     * At least 1, even when rowsRaw is zero or negative.
     */
    public final int totalRows;
    public final int visibleRows;
    public final int topPadding;
    /** top-left of the item grid itself (slots region). */
    public final int gridX;
    public final int gridY;
    /** top-left of the custom-drawn panel background. */
    public final int panelX;
    public final int panelY;
    public final int panelWidth;
    public final int panelHeight;

    private ShopPanelGeometry(int columns, int slotSize, int rowStride, int totalRows, int visibleRows,
            int topPadding, int gridX, int gridY, int panelX, int panelY, int panelWidth, int panelHeight) {
        this.columns = columns;
        this.slotSize = slotSize;
        this.rowStride = rowStride;
        this.totalRows = totalRows;
        this.visibleRows = visibleRows;
        this.topPadding = topPadding;
        this.gridX = gridX;
        this.gridY = gridY;
        this.panelX = panelX;
        this.panelY = panelY;
        this.panelWidth = panelWidth;
        this.panelHeight = panelHeight;
    }

    /**
     * The price strip height scales with slotSize (the label scale is capped at 1.5) plus 4px,
     * and is folded into rowStride, which in turn drives visibleRows and gridY.
     *
     * @param hasSellTab whether the tab bar is shown, which adds its height to the top padding.
     */
    public static ShopPanelGeometry compute(int screenWidth, int screenHeight, FontRenderer font,
                                            int columnsRaw, int slotSizeRaw,
                                            int rowsRaw, boolean priceBelowSlot, boolean hasSellTab) {
        // Zero or negative inputs fall back to 9 columns and 34 px before clamping; 20 columns
        // becomes 15, a 10 px slot becomes 20.
        int columns = Math.max(MIN_COLUMNS, Math.min(MAX_COLUMNS, columnsRaw > 0 ? columnsRaw : 9));
        int slotSize = Math.max(MIN_SLOT_SIZE, Math.min(MAX_SLOT_SIZE, slotSizeRaw > 0 ? slotSizeRaw : 34));
        // price text scales with the slot, capped so large slots don't get an oversized strip
        float maxScaleForSlot = Math.min(1.5f, slotSize / 24f);
        // With font height 9 and slot 34: scale min(1.5, 1.417) = 1.417, 9 × 1.417 = 12.75, ceil
        // 13, plus 4 = 17, so rowStride is 51. From slot 36 up the scale stays 1.5, giving 18.
        int priceLabelHeight = (int) Math.ceil(font.field_78288_b * maxScaleForSlot) + 4;
        int rowStride = priceBelowSlot ? slotSize + priceLabelHeight : slotSize;

        // 34 + 16 + 16 = 66 with the tab bar, 50 without.
        int topPadding = GRID_TOP_PADDING + (hasSellTab ? TAB_BAR_HEIGHT : 0) + MULTIPLIER_BAR_HEIGHT;

        // cap visible rows at both MAX_VISIBLE_ROWS and whatever actually still fits the screen after
        // padding; the rest scroll
        int totalRows = Math.max(1, rowsRaw);
        // An extra 24 px are held back beyond the paddings. Screen height 240 with padding 66: 240
        // − 66 − 28 − 24 = 122, and 122 / 51 = 2 rows.
        int availableHeight = screenHeight - topPadding - GRID_BOTTOM_PADDING - 24;
        // At least one row even when the space is negative or smaller than a row, so the panel can
        // then overflow the screen.
        int rowsThatFit = Math.max(1, availableHeight / rowStride);
        int visibleRows = Math.min(Math.min(totalRows, MAX_VISIBLE_ROWS), rowsThatFit);

        int gridWidth = columns * slotSize;
        int gridHeight = visibleRows * rowStride;
        // A grid wider than the screen gives a negative gridX.
        int gridX = (screenWidth - gridWidth) / 2;
        // centre the grid itself; the panel extends topPadding above it, so the grid stays at least
        // topPadding down and the panel's top, with its tab bar, stays on screen
        int gridY = Math.max(topPadding, (screenHeight - gridHeight) / 2);

        // The 8 px left margin matches the 16 px added to panelWidth, 8 on each side.
        int panelX = gridX - 8;
        int panelY = gridY - topPadding;
        int panelWidth = columns * slotSize + 16;
        // Continuing the example: 66 + 2 × 51 + 28 = 196, and gridY = (240 − 102) / 2 = 69, so
        // panelY = 3.
        int panelHeight = topPadding + visibleRows * rowStride + GRID_BOTTOM_PADDING;

        return new ShopPanelGeometry(columns, slotSize, rowStride, totalRows, visibleRows, topPadding,
                gridX, gridY, panelX, panelY, panelWidth, panelHeight);
    }

}
