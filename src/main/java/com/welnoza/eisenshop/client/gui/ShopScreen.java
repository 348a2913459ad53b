/*
 * Draws a shop panel and turns clicks into buy or sell requests to the server, using a layout that
 * is computed once per layout pass and stored in fields. Rendering, the click handler and the
 * scroll handler all read those same fields, so hitboxes line up with the drawn slots. Grid slots
 * are numbered row-major across every row, including scrolled-out ones (slot = row * columns +
 * col), and entries are matched by their own slot field in whichever list the active tab selects.
 * The chosen multiplier scales shown prices and sell amounts and is sent with each request. The
 * armed fields record the clicked slot, tab and multiplier so the highlight shows only while all
 * three still match and its time has not run out.
 */
package com.welnoza.eisenshop.client.gui;

import com.welnoza.eisenshop.economy.VaultEconomyBridge;
import com.welnoza.eisenshop.network.MessageBuyItem;
import com.welnoza.eisenshop.network.MessageSellItem;
import com.welnoza.eisenshop.network.PacketHandler;
import com.welnoza.eisenshop.shop.AbstractShopEntryView;
import com.welnoza.eisenshop.shop.SellEntryView;
import com.welnoza.eisenshop.shop.ShopView;
import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;

/**
 * Shop menu screen: a dim translucent backdrop over the whole screen, a
 * bordered panel with a header bar, optional buy/sell tabs, a quantity
 * multiplier bar and a scrollable item grid with a hover tooltip. Clicking
 * an entry sends the buy or sell request and highlights the slot for a
 * short time.
 *
 * Layout is computed in {@link #func_231160_c_()} (on open and on resize)
 * by {@link ShopPanelGeometry}.
 */
public class ShopScreen extends Screen {
    /** How long a clicked slot stays highlighted. */
    private static final long ARM_VISUAL_MILLIS = 5000L;

    /**
     * Never null: the constructor substitutes a new ShopView, so later code reads its fields and
     * lists without null checks.
     */
    private final ShopView view;
    /**
     * ARGB color resolved once at construction; used for the title, slot borders, scroll arrows
     * and the selected tab and multiplier cells.
     */
    private final int accent;

    /**
     * Whether the sell tab is selected. Can only become true when there is
     * at least one player-sellable entry ({@link #hasSellTab}).
     */
    private boolean sellTabActive = false;
    /**
     * Fixed at construction. It decides whether the tab bar is drawn and clickable, and it shifts
     * the multiplier bar down by TAB_BAR_HEIGHT.
     */
    private final boolean hasSellTab;

    /**
     * Layout computed in {@link #func_231160_c_()} and reused by every
     * render and input call in between, so the hover hitbox always matches
     * the rendered grid.
     */
    private int slotSize;
    /**
     * Height of the dark band under overlay prices; only drawPriceOverlay reads it.
     */
    private int priceLabelHeight;
    /** Vertical advance per slot row, from {@link ShopPanelGeometry}. */
    private int rowStride;

    /**
     * Top-left corner of the first visible slot row.
     */
    private int gridX;
    private int gridY;
    private int columns;
    /**
     * Rows in the whole grid, against visibleRows drawn at once; their difference is the largest
     * scrollRow.
     */
    private int totalRows;
    private int visibleRows;
    /**
     * Index of the first drawn row, kept within 0..max(0, totalRows - visibleRows).
     */
    private int scrollRow;

    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;

    /**
     * Slot number of the last clicked entry, or -1 before any click.
     */
    private int armedSlot = -1;
    private boolean armedSell = false;
    /** Multiplier at click time; the highlight only shows while the same multiplier is selected. */
    private int armedMultiplier = 1;
    /**
     * Wall-clock deadline checked against System.currentTimeMillis() each frame; a click sets it
     * 5000 ms ahead.
     */
    private long armedUntilMillis = 0L;

    public ShopScreen(ShopView view) {
        // The title is chosen inline because the super call must come first; a null view or title
        // gets the fixed fallback label.
        super(new StringTextComponent(view != null && view.title != null ? view.title : "Loja"));
        this.view = view != null ? view : new ShopView();
        this.accent = ShopTheme.resolveAccent(this.view.accentColor);
        // The sell tab exists only if the view lists sell entries; an empty list keeps the screen
        // on the buy list for good.
        this.hasSellTab = !this.view.sellEntries.isEmpty();
    }

    // --- Tab bar (only shown when at least one player-sellable entry
    // exists — see hasSellTab) and multiplier bar below it ---------------

    private static final int[] MULTIPLIERS = {1, 5, 10, 50};

    /**
     * Only the click handler assigns it, always from MULTIPLIERS, so it stays 1, 5, 10 or 50.
     */
    private int multiplier = 1;

    private int tabBarY() {
        // Starts right below the 20 px header bar that the render method fills from py to py + 20.
        return panelY + 20;
    }

    private int multiplierBarY() {
        // Sits directly under the tab bar, or takes its place when there is no sell tab.
        return tabBarY() + (hasSellTab ? ShopPanelGeometry.TAB_BAR_HEIGHT : 0);
    }

    @Override
    protected void func_231160_c_() {
        // Recomputed from the current screen size and font on every layout pass, so a resize moves
        // every hitbox along with the drawing.
        ShopPanelGeometry geometry =
                ShopPanelGeometry.compute(
                        field_230708_k_, field_230709_l_, field_230712_o_, view.columns, view.slotSize, view.rows,
                        view.priceBelowSlot, hasSellTab);
        this.columns = geometry.columns;
        this.slotSize = geometry.slotSize;
        this.rowStride = geometry.rowStride;
        this.totalRows = geometry.totalRows;
        this.visibleRows = geometry.visibleRows;
        this.gridX = geometry.gridX;
        this.gridY = geometry.gridY;
        this.panelX = geometry.panelX;
        this.panelY = geometry.panelY;
        this.panelWidth = geometry.panelWidth;
        this.panelHeight = geometry.panelHeight;
        // Font line height at the price scale, plus padding.
        this.priceLabelHeight = (int) Math.ceil(field_230712_o_.field_78288_b * Math.min(1.5f, slotSize / 24f)) + 4;
        // Keeps the scroll position across a resize but clamps it. With totalRows 10 and
        // visibleRows 4, a scrollRow of 8 becomes 6; if every row fits, the negative bound is
        // lifted to 0.
        this.scrollRow = Math.max(0, Math.min(scrollRow, totalRows - visibleRows));
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        int px = panelX;
        int py = panelY;
        int pw = panelWidth;
        int ph = panelHeight;

        // The backdrop is drawn first so the image, panel and slots paint over it.
        func_238467_a_(matrixStack, 0, 0, this.field_230708_k_, this.field_230709_l_, ShopTheme.DIM_BACKDROP);

        // Optional background image behind the panel.
        if (view.backgroundUrl != null
                && !view.backgroundUrl.trim().isEmpty()
                && view.backgroundWidth > 0
                && view.backgroundHeight > 0) {
            // Offsets are relative to the panel origin. The image is drawn before the translucent
            // panel body, whose alpha panelOpacity scales.
            ShopTheme.drawImage(
                    matrixStack,
                    view.backgroundUrl,
                    px + view.backgroundOffsetX,
                    py + view.backgroundOffsetY,
                    view.backgroundWidth,
                    view.backgroundHeight);
        }

        ShopTheme.panel(matrixStack, px, py, pw, ph, accent, view.panelOpacity);
        // The header bar's 20 px height is the same offset tabBarY adds to panelY.
        func_238467_a_(matrixStack, px, py, px + pw, py + 20, ShopTheme.withAlpha(ShopTheme.PANEL_HEADER_BG, view.panelOpacity));
        func_238471_a_(matrixStack, this.field_230712_o_, view.title != null ? view.title : "Loja", px + pw / 2, py + 6, accent);

        if (hasSellTab) {
            renderTabBar(matrixStack, mouseX, mouseY);
        }
        renderMultiplierBar(matrixStack, mouseX, mouseY);

        // Evaluated once per frame; after the deadline passes, no slot draws as armed.
        boolean armed = armedSlot >= 0 && armedUntilMillis >= System.currentTimeMillis();
        AbstractShopEntryView hovered = null;
        int maxScroll = Math.max(0, totalRows - visibleRows);
        // Slot numbers come from absolute rows. With columns 9 and scrollRow 2, visibleRow 1 and
        // col 3 give row 3 and slot 30. X advances by slotSize, Y by rowStride, the same
        // arithmetic the click handler inverts.
        for (int visibleRow = 0; visibleRow < visibleRows; visibleRow++) {
            int row = visibleRow + scrollRow;
            for (int col = 0; col < columns; col++) {
                int slot = row * columns + col;
                int slotX = gridX + col * slotSize;
                int slotY = gridY + visibleRow * rowStride;
                // Linear scan of the active list per slot; a slot with no entry still draws its
                // empty frame.
                AbstractShopEntryView entry = findAtSlot(slot);
                boolean over = mouseX >= slotX && mouseX < slotX + slotSize && mouseY >= slotY && mouseY < slotY + slotSize;
                // The highlight also requires the same tab and multiplier as at click time, so
                // switching either hides it without clearing it.
                boolean isArmed = armed && armedSlot == slot && armedSell == sellTabActive && armedMultiplier == multiplier;
                ShopTheme.slot(matrixStack, slotX, slotY, slotSize, over && entry != null, isArmed, accent, view.panelOpacity);
                if (entry != null) {
                    ShopTheme.drawIcon(matrixStack, entry.icon, slotX, slotY, slotSize);
                    // For example, a price of 2.5 at x5 shows as $12.5.
                    double shownPrice = entry.price * multiplier;
                    if (view.priceBelowSlot) {
                        drawPriceBelow(matrixStack, shownPrice, slotX, slotY);
                    } else {
                        drawPriceOverlay(matrixStack, shownPrice, slotX, slotY);
                    }
                    if (over) {
                        // Only remembered here; the tooltip is drawn after everything else so it
                        // sits on top.
                        hovered = entry;
                    }
                }
            }
        }

        // Scroll hints.
        if (scrollRow > 0) {
            // An up arrow above the grid when rows are hidden above, and a down arrow below the
            // last visible row when more remain.
            ShopTheme.drawScrollArrow(matrixStack, this.field_230712_o_, px + pw / 2, gridY - 10, false, accent);
        }
        if (scrollRow < maxScroll) {
            ShopTheme.drawScrollArrow(matrixStack, this.field_230712_o_, px + pw / 2, gridY + visibleRows * rowStride + 2, true, accent);
        }

        // Action hint at the bottom of the panel.
        drawFitCenteredString(matrixStack, sellTabActive ? "Clique para vender" : "Clique para comprar", px + pw / 2, py + ph - 22, pw - 8);
        drawFitCenteredString(matrixStack, "clique novamente para confirmar", px + pw / 2, py + ph - 11, pw - 8);

        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);

        if (hovered != null) {
            List<ITextComponent> tooltip = new ArrayList<ITextComponent>();
            // '&' is turned into the '§' formatting-code prefix; a null display name gives an
            // empty first line.
            tooltip.add(new StringTextComponent(hovered.displayName == null ? "" : hovered.displayName.replace('&', '§')));
            // One tooltip line per lore entry, with the same & color codes
            // as the display name above; empty lines are skipped.
            if (hovered.lore != null) {
                for (String loreLine : hovered.lore) {
                    if (loreLine != null && !loreLine.isEmpty()) {
                        tooltip.add(new StringTextComponent(loreLine.replace('&', '§')));
                    }
                }
            }
            if (hovered instanceof SellEntryView) {
                // Sell entries show the scaled quantity, so amount 16 at x5 reads 80x, priced at
                // price * multiplier.
                int shownAmount = ((SellEntryView) hovered).amount * multiplier;
                tooltip.add(
                        new StringTextComponent(
                                "§eVende: §f" + shownAmount + "x §epor §f"
                                        + VaultEconomyBridge.format(hovered.price * multiplier)));
            } else {
                tooltip.add(new StringTextComponent("§ePreço (§f" + multiplier + "x§e): §f" + VaultEconomyBridge.format(hovered.price * multiplier)));
            }
            this.func_243308_b(matrixStack, tooltip, mouseX, mouseY);
        }
    }

    /**
     * Splits the panel into halves at pw / 2, the same boundary the click handler uses to pick the
     * tab. The active tab gets the dimmed accent, and the inactive one lightens on hover.
     */
    private void renderTabBar(MatrixStack matrixStack, int mouseX, int mouseY) {
        int px = panelX;
        int pw = panelWidth;
        int ty = tabBarY();
        int half = pw / 2;
        boolean buyHover = mouseX >= px && mouseX < px + half && mouseY >= ty && mouseY < ty + ShopPanelGeometry.TAB_BAR_HEIGHT;
        boolean sellHover = mouseX >= px + half && mouseX < px + pw && mouseY >= ty && mouseY < ty + ShopPanelGeometry.TAB_BAR_HEIGHT;
        func_238467_a_(
                matrixStack,
                px,
                ty,
                px + half,
                ty + ShopPanelGeometry.TAB_BAR_HEIGHT,
                ShopTheme.withAlpha(!sellTabActive ? ShopTheme.dim(accent) : (buyHover ? 0x40FFFFFF : 0x20000000), view.panelOpacity));
        func_238467_a_(
                matrixStack,
                px + half,
                ty,
                px + pw,
                ty + ShopPanelGeometry.TAB_BAR_HEIGHT,
                ShopTheme.withAlpha(sellTabActive ? ShopTheme.dim(accent) : (sellHover ? 0x40FFFFFF : 0x20000000), view.panelOpacity));
        func_238471_a_(matrixStack, this.field_230712_o_, "Comprar", px + half / 2, ty + 4, !sellTabActive ? 0xFFFFFFFF : ShopTheme.TEXT_MUTED);
        func_238471_a_(matrixStack, this.field_230712_o_, "Vender", px + half + half / 2, ty + 4, sellTabActive ? 0xFFFFFFFF : ShopTheme.TEXT_MUTED);
    }

    private void renderMultiplierBar(MatrixStack matrixStack, int mouseX, int mouseY) {
        int px = panelX;
        int pw = panelWidth;
        int my = multiplierBarY();
        // Integer division, so the last cell runs to the panel's right edge to absorb the
        // remainder. With pw 178, cells start at 0, 44, 88 and 132, and the last spans 132..178.
        int cellWidth = pw / MULTIPLIERS.length;
        for (int i = 0; i < MULTIPLIERS.length; i++) {
            int cx = px + i * cellWidth;
            int cellEnd = (i == MULTIPLIERS.length - 1) ? (px + pw) : (cx + cellWidth);
            boolean selected = multiplier == MULTIPLIERS[i];
            boolean cellHover = mouseX >= cx && mouseX < cellEnd && mouseY >= my && mouseY < my + ShopPanelGeometry.MULTIPLIER_BAR_HEIGHT;
            func_238467_a_(
                    matrixStack,
                    cx,
                    my,
                    cellEnd,
                    my + ShopPanelGeometry.MULTIPLIER_BAR_HEIGHT,
                    ShopTheme.withAlpha(selected ? ShopTheme.dim(accent) : (cellHover ? 0x40FFFFFF : 0x20000000), view.panelOpacity));
            func_238471_a_(matrixStack, this.field_230712_o_, "x" + MULTIPLIERS[i], (cx + cellEnd) / 2, my + 4, selected ? 0xFFFFFFFF : ShopTheme.TEXT_MUTED);
        }
    }

    /** Price label centered below the slot. */
    private void drawPriceBelow(MatrixStack matrixStack, double price, int slotX, int slotY) {
        // The label goes 2 px below the slot, in the space the geometry leaves when prices sit
        // below slots.
        int labelY = slotY + slotSize + 2;
        drawScaledCenteredPrice(matrixStack, price, slotX, labelY, false);
    }

    // Price drawn over the bottom of the slot on a dark band, raised in z
    // so it sits above the item icon.
    private void drawPriceOverlay(MatrixStack matrixStack, double price, int slotX, int slotY) {
        // The band covers the bottom priceLabelHeight pixels inside the slot.
        int labelTop = slotY + slotSize - priceLabelHeight;
        matrixStack.func_227860_a_();
        // The z offset of 300 lifts the band and text above the item just rendered; the push and
        // pop undo the translation for the next slot.
        matrixStack.func_227861_a_(0, 0, 300);
        AbstractGui.func_238467_a_(matrixStack, slotX, labelTop, slotX + slotSize, slotY + slotSize, ShopTheme.withAlpha(0x99000000, view.panelOpacity));
        drawScaledCenteredPrice(matrixStack, price, slotX, labelTop + 1, true);
        matrixStack.func_227865_b_();
    }

    private void drawScaledCenteredPrice(MatrixStack matrixStack, double value, int slotX, int textY, boolean overlay) {
        String text = formatShort(value);
        int textWidth = this.field_230712_o_.func_78256_a(text);
        // Up to 1.5x on large slots; long prices shrink to fit the slot width.
        float growMax = Math.min(1.5f, slotSize / 24f);
        // The scale shrinks long text to the slot width minus 4. With slotSize 24 and a 30 px
        // label, min(1, 20 / 30) ≈ 0.67. Math.max(1, …) avoids dividing by zero for empty text.
        float scale = Math.min(growMax, (slotSize - 4f) / Math.max(1, textWidth));
        int scaledWidth = (int) (textWidth * scale);
        int color = overlay ? 0xFFFFFFFF : ShopTheme.TEXT_PRICE;
        matrixStack.func_227860_a_();
        // Centers the scaled width inside the slot; the text is then drawn at 0,0 in the scaled
        // space.
        matrixStack.func_227861_a_(slotX + (slotSize - scaledWidth) / 2f, textY, 0);
        matrixStack.func_227862_a_(scale, scale, 1f);
        func_238476_c_(matrixStack, this.field_230712_o_, text, 0, 0, color);
        matrixStack.func_227865_b_();
    }

    private void drawFitCenteredString(MatrixStack matrixStack, String text, int x, int y, int maxWidth) {
        int textWidth = this.field_230712_o_.func_78256_a(text);
        // Only shrinks, never enlarges; text that fits takes the plain path with no matrix change.
        float scale = Math.min(1f, maxWidth / (float) Math.max(1, textWidth));
        if (scale >= 0.999f) {
            func_238471_a_(matrixStack, this.field_230712_o_, text, x, y, ShopTheme.TEXT_MUTED);
            return;
        }
        matrixStack.func_227860_a_();
        // Here x is the center, because the centered draw at 0,0 centers around the translated
        // origin.
        matrixStack.func_227861_a_(x, y, 0);
        matrixStack.func_227862_a_(scale, scale, 1f);
        func_238471_a_(matrixStack, this.field_230712_o_, text, 0, 0, ShopTheme.TEXT_MUTED);
        matrixStack.func_227865_b_();
    }

    // Whole prices without decimals, fractional ones with one decimal.
    private static String formatShort(double value) {
        // 50.0 gives "$50". Infinities and NaN fail this test and go to the formatted path. 12.5
        // gives "$12.5" and 3.14 gives "$3.1", using the default locale's decimal separator.
        if (value == Math.floor(value) && !Double.isInfinite(value)) {
            return "$" + (long) value;
        }
        return String.format("$%.1f", value);
    }

    private List<? extends AbstractShopEntryView> currentEntries() {
        // The tab flag alone picks the list, so every lookup follows the tab in view.
        return sellTabActive ? view.sellEntries : view.entries;
    }

    private AbstractShopEntryView findAtSlot(int slot) {
        for (AbstractShopEntryView candidate : currentEntries()) {
            // If two entries share a slot number, the first one in the list wins, both when
            // drawing and when clicking.
            if (candidate.slot == slot) {
                return candidate;
            }
        }
        return null;
    }

    /** Never pause the game while the shop is open. */
    @Override
    public boolean func_231177_au__() {
        return false;
    }

    @Override
    public boolean func_231043_a_(double mouseX, double mouseY, double delta) {
        // With nothing to scroll, the event goes to the superclass. Otherwise each event moves one
        // row whatever the delta's size; a positive delta moves toward row 0.
        int maxScroll = Math.max(0, totalRows - visibleRows);
        if (maxScroll <= 0) {
            return super.func_231043_a_(mouseX, mouseY, delta);
        }
        this.scrollRow = (int) Math.max(0, Math.min(maxScroll, this.scrollRow - Math.signum(delta)));
        return true;
    }

    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        // Left clicks are tested in order: tab bar, multiplier bar, grid. The first region hit
        // consumes the click.
        if (button == 0 && hasSellTab) {
            int px = panelX;
            int pw = panelWidth;
            int ty = tabBarY();
            if (mouseX >= px && mouseX < px + pw && mouseY >= ty && mouseY < ty + ShopPanelGeometry.TAB_BAR_HEIGHT) {
                sellTabActive = mouseX >= px + pw / 2;
                return true;
            }
        }
        if (button == 0) {
            int px = panelX;
            int pw = panelWidth;
            int my = multiplierBarY();
            if (mouseX >= px && mouseX < px + pw && mouseY >= my && mouseY < my + ShopPanelGeometry.MULTIPLIER_BAR_HEIGHT) {
                int cellWidth = pw / MULTIPLIERS.length;
                // The clamp sends clicks in the wider last cell to index 3. With pw 178, an offset
                // of 177 gives 177 / 44 = 4, which becomes 3.
                int index = Math.max(0, Math.min(MULTIPLIERS.length - 1, (int) ((mouseX - px) / cellWidth)));
                multiplier = MULTIPLIERS[index];
                return true;
            }
        }
        // Uses the same bounds the grid is drawn with. Clicks anywhere inside the grid are
        // consumed, even on empty slots.
        if (button == 0 && mouseX >= gridX && mouseX < gridX + columns * slotSize && mouseY >= gridY && mouseY < gridY + visibleRows * rowStride) {
            int col = (int) ((mouseX - gridX) / slotSize);
            int visibleRow = (int) ((mouseY - gridY) / rowStride);
            int slot = (visibleRow + scrollRow) * columns + col;
            AbstractShopEntryView entry = findAtSlot(slot);
            if (entry != null) {
                // Arming only drives the highlight; every click on an entry sends a request.
                armedSlot = slot;
                armedSell = sellTabActive;
                armedMultiplier = multiplier;
                armedUntilMillis = System.currentTimeMillis() + ARM_VISUAL_MILLIS;
                if (sellTabActive) {
                    // The request carries the shop id, the absolute slot number and the
                    // multiplier; the server works out the quantity and price.
                    PacketHandler.sendToServer(new MessageSellItem(view.id, slot, multiplier));
                } else {
                    PacketHandler.sendToServer(new MessageBuyItem(view.id, slot, multiplier));
                }
            }
            return true;
        }
        return super.func_231044_a_(mouseX, mouseY, button);
    }
}
