/*
 * Builds a client-side editor for one ShopDefinition. It lays out a header of shop-wide fields, a
 * grid of slots for the buy or sell tab, and a scrollable side panel holding the form for the
 * selected slot's entry. The form is written back into the definition before every selection, tab
 * or grid change and on each render frame. Grid reshaping remaps or drops entries in both tabs.
 * Save copies the header into the definition and sends it to the server in one message, while a
 * two-click delete sends a delete message instead.
 */
package com.welnoza.eisenshop.client.gui;

import com.welnoza.eisenshop.config.EisenShopConfig;
import com.welnoza.eisenshop.network.MessageDeleteShop;
import com.welnoza.eisenshop.network.MessageSaveShopEditor;
import com.welnoza.eisenshop.network.PacketHandler;
import com.welnoza.eisenshop.shop.AbstractShopEntry;
import com.welnoza.eisenshop.shop.IconSpec;
import com.welnoza.eisenshop.shop.SellEntry;
import com.welnoza.eisenshop.shop.ShopDefinition;
import com.welnoza.eisenshop.shop.ShopEntry;
import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.StringTextComponent;

/**
 * Visual shop editor. Click a grid slot to select it, then fill the side panel with the item for
 * that slot. Each entry can hold up to 5 lore lines and, on the buy tab, 5 commands.
 */
public class ShopEditorScreen extends Screen {

    /**
     * recomputeLayout and changeColumns both clamp the column count to this 3..15 range.
     */
    private static final int MIN_COLUMNS = 3;
    private static final int MAX_COLUMNS = 15;
    /**
     * Up to 20 rows can exist, but at most 8 are drawn at once; the rest are reached by scrolling
     * the grid.
     */
    private static final int MAX_ROWS = 20;
    private static final int MAX_VISIBLE_GRID_ROWS = 8;
    /**
     * Slot size moves in steps of 4 between 20 and 64; for example, the default 34 becomes 38
     * after one "+ Tam" click.
     */
    private static final int MIN_SLOT_SIZE = 20;
    private static final int MAX_SLOT_SIZE = 64;
    private static final int SLOT_SIZE_STEP = 4;

    /**
     * These counts size the lore and command field arrays and the rows layoutContent reserves for
     * them.
     */
    private static final int LORE_LINES = 5;
    private static final int COMMAND_LINES = 5;

    // ----- Layout constants (the side panel is fully scrollable) -----
    private static final int FIELD_HEIGHT = 18;
    private static final int BUTTON_HEIGHT = 22;
    /**
     * Each lore or command line takes 24 px, so an 18 px field leaves a 6 px gap before the next
     * line.
     */
    private static final int LINE_ROW_SPACING = 24;
    private static final int LABEL_GAP = 10;
    private static final int LABEL_RESERVE = 12;
    private static final int ROW_GAP = 10;
    private static final int PANEL_WIDTH = 260;

    /**
     * Header rows use absolute screen Y values. The header band is painted HEADER_HEIGHT (154) px
     * tall, so the grid and side panel start 16 px below it, at 170.
     */
    private static final int HEADER_ROW_ID_Y = 4;
    private static final int HEADER_ROW_FIELDS_Y = 18;
    private static final int HEADER_ROW_PERM_Y = 40;
    private static final int HEADER_ROW_BG_URL_Y = 62;
    private static final int HEADER_ROW_BG_SIZE_Y = 84;
    private static final int HEADER_ROW_BUTTONS1_Y = 106;
    private static final int HEADER_ROW_BUTTONS2_Y = 128;
    private static final int HEADER_HEIGHT = 154;

    /**
     * The definition is edited in place; this same object is sent on save.
     */
    private final ShopDefinition def;
    /**
     * Recomputed on every frame from the color field's text, so the theme follows what is typed
     * before it is saved.
     */
    private int accent;
    // Toggle between the buy grid (false) and the sell grid (true). The active list is selected
    // via findEntryAtSlot()/selectedEntry() so the rest of the editor logic stays the same.
    private boolean sellTabActive = false;

    // ----- Grid layout -----
    private int gridX, gridY;
    /**
     * gridScrollRow is the first grid row shown; recomputeLayout keeps it between 0 and totalRows
     * - visibleGridRows.
     */
    private int columns, totalRows, slotSize, visibleGridRows, gridScrollRow;

    // ----- Side panel layout -----
    private int panelX, panelY, panelWidth, panelHeight;
    /**
     * Height of the whole panel column computed by layoutContent; with panelHeight it gives
     * maxScroll.
     */
    private int contentHeight;

    // ----- Side panel scroll -----
    private int scrollOffset;
    private int maxScroll;

    /**
     * -1 means no slot is selected. Otherwise it is row * columns + col in the active tab's grid,
     * and it may point at an empty slot.
     */
    private int selectedSlot = -1;
    /**
     * Holds "item" or "url" for buy entries; applyFieldsToModel writes it into the entry's icon
     * kind.
     */
    private String iconKind = "item";

    // ----- Widgets -----
    private TextFieldWidget titleField;
    private TextFieldWidget accentColorField;
    private TextFieldWidget permissionField;
    private TextFieldWidget backgroundUrlField;
    private TextFieldWidget backgroundWidthField;
    private TextFieldWidget backgroundHeightField;
    private TextFieldWidget backgroundOffsetXField;
    private TextFieldWidget backgroundOffsetYField;
    private TextFieldWidget backgroundOpacityField;
    private Button centerBackgroundButton;
    private TextFieldWidget iconValueField;
    private TextFieldWidget nameField;
    private TextFieldWidget priceField;
    private TextFieldWidget amountField;
    private final TextFieldWidget[] loreFields = new TextFieldWidget[LORE_LINES];
    private final TextFieldWidget[] commandFields = new TextFieldWidget[COMMAND_LINES];

    /**
     * init copies text from the previous array into the new one index by index, so the order built
     * in createFieldWidgets must stay the same between calls.
     */
    private TextFieldWidget[] allFields;
    /**
     * Set only when a click hits a field; key and character input is routed to it while it is
     * visible.
     */
    private TextFieldWidget focusedField;
    // The side panel's widgets, and those that syncFieldPositions() hid because they had scrolled
    // above the panel top.
    private List<Widget> panelWidgets;
    /**
     * syncFieldPositions makes these visible again at its start, before it clips the column anew.
     */
    private final List<Widget> clippedWidgets = new ArrayList<>();

    private Button tabToggleButton;
    private Button toggleKindButton;
    private Button useHeldItemButton;
    private Button matchNbtButton;
    private Button removeEntryButton;
    private Button addEntryButton;
    private Button deleteShopButton;

    // ----- Widget base Y positions in the side panel's coordinate space -----
    private int kindBaseY;
    private int iconValueBaseY;
    private int useHeldBaseY;
    private int nameBaseY;
    private int priceBaseY;
    private int amountBaseY;
    private int matchNbtBaseY;
    private int loreBaseY;
    private int commandBaseY;
    private int removeBaseY;
    private int addBaseY;

    // ----- Delete-shop two-step confirmation (expires after ~4s) -----
    private long deleteArmedUntilMillis = 0L;

    // Alpha of the background image preview.
    private static final float BACKGROUND_PREVIEW_ALPHA = 0.55F;


    /**
     * A null definition is replaced by a new one with id "loja", and null entry lists by empty
     * ones. Non-positive columns and slot size default to 9 and 34. Rows are not defaulted here;
     * recomputeLayout clamps them to at least 1.
     */
    public ShopEditorScreen(ShopDefinition def) {
        super(new StringTextComponent("Editor de loja"));
        this.def = def != null ? def : new ShopDefinition("loja");
        if (this.def.entries == null) {
            this.def.entries = new ArrayList<>();
        }
        if (this.def.sellEntries == null) {
            this.def.sellEntries = new ArrayList<>();
        }
        if (this.def.columns <= 0) {
            this.def.columns = 9;
        }
        if (this.def.slotSize <= 0) {
            this.def.slotSize = 34;
        }
    }

    /**
     * Runs on open and on every resize. Layout must be computed first because createFieldWidgets
     * places the form at panelX with panelWidth. Header widgets must exist before
     * createFieldWidgets gathers them into allFields.
     */
    @Override
    protected void func_231160_c_() {
        // Uses the stored color; render later switches to the color field's live text.
        this.accent = ShopTheme.resolveAccent(this.def.accentColor);

        this.gridX = 16;
        this.gridY = HEADER_HEIGHT + 16;
        this.panelY = this.gridY;

        recomputeLayout();
        TextFieldWidget[] previousFields = allFields;
        createHeaderWidgets();
        createFieldWidgets();
        // A resize runs init again. The header's unsaved text is carried into the new fields, and
        // loadSelection() then refills the panel from its entry.
        if (previousFields != null) {
            // This copies the form fields too. When no entry is selected, loadSelection leaves
            // them hidden but keeps the carried text.
            for (int i = 0; i < allFields.length; i++) allFields[i].func_146180_a(previousFields[i].func_146179_b());
        }
        syncFieldPositions();
        loadSelection();
    }

    /**
     * Derives grid and panel geometry from the definition and screen size. For example, with a
     * screen 854x480, gridY 170, 9 columns and slot size 34: fitRows = (480-170-16)/34 = 8, panelX
     * = 16+9*34+16 = 338, panelWidth = min(260, 854-338-16) = 260, and panelHeight = 480-170-16 =
     * 294.
     */
    private void recomputeLayout() {
        this.columns = Math.max(MIN_COLUMNS, Math.min(MAX_COLUMNS, def.columns > 0 ? def.columns : 9));
        this.totalRows = Math.max(1, Math.min(MAX_ROWS, def.rows));
        this.slotSize = Math.max(MIN_SLOT_SIZE, Math.min(MAX_SLOT_SIZE, def.slotSize > 0 ? def.slotSize : 34));

        // At least one grid row is always shown, even when the screen is too short for a full
        // slot.
        int fitRows = Math.max(1, (field_230709_l_ - gridY - 16) / slotSize);
        this.visibleGridRows = Math.min(Math.min(totalRows, MAX_VISIBLE_GRID_ROWS), fitRows);
        this.gridScrollRow = Math.max(0, Math.min(this.gridScrollRow, totalRows - visibleGridRows));

        this.panelX = gridX + columns * slotSize + 16;
        // The panel is at least 160 px wide even if that runs past the right edge, and at most 260
        // px.
        this.panelWidth = Math.min(PANEL_WIDTH, Math.max(160, field_230708_k_ - panelX - 16));
        this.panelHeight = Math.max(80, field_230709_l_ - panelY - 16);

        layoutContent();

        // The form column is 582 px tall, so a 294 px panel gives maxScroll 288. The scroll offset
        // is clamped again after a layout change so the column cannot sit past its new end.
        this.maxScroll = Math.max(0, contentHeight - panelHeight);
        this.scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));
    }

    /**
     * Walks a cursor down the column, giving each row its base Y and advancing by the row's height
     * plus ROW_GAP. The positions do not depend on the tab, so rows hidden on one tab still keep
     * their space.
     */
    private void layoutContent() {
        // Space is reserved above each text field for its caption (drawn in render), so the
        // caption stays pinned to the field while the panel scrolls.
        // All widgets live in one continuous, scrollable column; syncFieldPositions() places each
        // widget relative to (panelX, panelY) and offsets it by scrollOffset.
        int cursor = ROW_GAP;
        // Worked positions: kind 10, icon value 54, use-held 82, name 126, price 166, amount 206,
        // NBT 234, lore 278, commands 420, remove 550, and a final cursor of 582.
        kindBaseY = cursor; cursor += BUTTON_HEIGHT + ROW_GAP;
        cursor += LABEL_RESERVE; iconValueBaseY = cursor; cursor += FIELD_HEIGHT + ROW_GAP;
        useHeldBaseY = cursor; cursor += BUTTON_HEIGHT + ROW_GAP;
        cursor += LABEL_RESERVE; nameBaseY = cursor; cursor += FIELD_HEIGHT + ROW_GAP;
        cursor += LABEL_RESERVE; priceBaseY = cursor; cursor += FIELD_HEIGHT + ROW_GAP;
        cursor += LABEL_RESERVE; amountBaseY = cursor; cursor += FIELD_HEIGHT + ROW_GAP;
        matchNbtBaseY = cursor; cursor += BUTTON_HEIGHT + ROW_GAP;
        cursor += LABEL_RESERVE; loreBaseY = cursor; cursor += LORE_LINES * LINE_ROW_SPACING + ROW_GAP;
        cursor += LABEL_RESERVE; commandBaseY = cursor; cursor += COMMAND_LINES * LINE_ROW_SPACING + ROW_GAP;
        removeBaseY = cursor; cursor += BUTTON_HEIGHT + ROW_GAP;
        // addEntryButton shares the kind button slot; it is only visible when the slot has no
        // entry, while the kind button is only visible when it has one.
        addBaseY = kindBaseY;
        contentHeight = cursor;
    }

    /**
     * Header widgets use fixed screen coordinates and never scroll. Only the buttons are
     * registered with the screen here; the text fields are drawn and clicked by hand in render and
     * in the mouse handler.
     */
    private void createHeaderWidgets() {
        this.accentColorField = new TextFieldWidget(this.field_230712_o_, field_230708_k_ - 90, HEADER_ROW_FIELDS_Y, 74, FIELD_HEIGHT, new StringTextComponent("Cor"));
        // The maximum lengths limit typed text: 8 for the color, 256 for the title, 128 for the
        // permission and 512 for the URL.
        this.accentColorField.func_146203_f(8);
        this.accentColorField.func_146180_a(this.def.accentColor == null ? "" : this.def.accentColor);
        // The title field stretches up to the color field's left edge.
        int titleFieldX = 60;
        // On an 854 px wide screen the color field starts at 764, so the title field is 764-20-60
        // = 684 px wide; it never drops below 80.
        int titleFieldWidth = Math.max(80, accentColorField.field_230690_l_ - 20 - titleFieldX);
        this.titleField = new TextFieldWidget(this.field_230712_o_, titleFieldX, HEADER_ROW_FIELDS_Y, titleFieldWidth, FIELD_HEIGHT, new StringTextComponent("Titulo"));
        this.titleField.func_146203_f(256);
        this.titleField.func_146180_a(this.def.title == null ? "" : this.def.title);

        int permFieldX = 74;
        int permFieldWidth = Math.max(100, field_230708_k_ - permFieldX - 16);
        this.permissionField = new TextFieldWidget(this.field_230712_o_, permFieldX, HEADER_ROW_PERM_Y, permFieldWidth, FIELD_HEIGHT, new StringTextComponent("Permissao"));
        this.permissionField.func_146203_f(128);
        this.permissionField.func_146180_a(this.def.permission == null ? "" : this.def.permission);

        int bgUrlFieldX = 74;
        int bgUrlFieldWidth = Math.max(100, field_230708_k_ - bgUrlFieldX - 16);
        this.backgroundUrlField = new TextFieldWidget(this.field_230712_o_, bgUrlFieldX, HEADER_ROW_BG_URL_Y, bgUrlFieldWidth, FIELD_HEIGHT, new StringTextComponent("Fundo"));
        this.backgroundUrlField.func_146203_f(512);
        this.backgroundUrlField.func_146180_a(this.def.backgroundUrl == null ? "" : this.def.backgroundUrl);

        int bgFieldX = 34;
        this.backgroundWidthField = new TextFieldWidget(this.field_230712_o_, bgFieldX, HEADER_ROW_BG_SIZE_Y, 44, FIELD_HEIGHT, new StringTextComponent("Largura"));
        this.backgroundWidthField.func_146203_f(5);
        // Size and opacity fields accept digits only; the offsets also allow a leading minus. A
        // lone "-" passes the filter but parses to 0.
        this.backgroundWidthField.func_200675_a(text -> text.matches("[0-9]*"));
        this.backgroundWidthField.func_146180_a(String.valueOf(def.backgroundWidth));

        // Each background field sits 78 px right of the previous one (x 34, 112, 190, 268, 346),
        // and the center button follows at 346+64 = 410.
        this.backgroundHeightField = new TextFieldWidget(this.field_230712_o_, (bgFieldX += 78), HEADER_ROW_BG_SIZE_Y, 44, FIELD_HEIGHT, new StringTextComponent("Altura"));
        this.backgroundHeightField.func_146203_f(5);
        this.backgroundHeightField.func_200675_a(text -> text.matches("[0-9]*"));
        this.backgroundHeightField.func_146180_a(String.valueOf(def.backgroundHeight));

        this.backgroundOffsetXField = new TextFieldWidget(this.field_230712_o_, (bgFieldX += 78), HEADER_ROW_BG_SIZE_Y, 44, FIELD_HEIGHT, new StringTextComponent("X"));
        this.backgroundOffsetXField.func_146203_f(6);
        this.backgroundOffsetXField.func_200675_a(text -> text.matches("-?[0-9]*"));
        this.backgroundOffsetXField.func_146180_a(String.valueOf(def.backgroundOffsetX));

        this.backgroundOffsetYField = new TextFieldWidget(this.field_230712_o_, (bgFieldX += 78), HEADER_ROW_BG_SIZE_Y, 44, FIELD_HEIGHT, new StringTextComponent("Y"));
        this.backgroundOffsetYField.func_146203_f(6);
        this.backgroundOffsetYField.func_200675_a(text -> text.matches("-?[0-9]*"));
        this.backgroundOffsetYField.func_146180_a(String.valueOf(def.backgroundOffsetY));

        this.backgroundOpacityField = new TextFieldWidget(this.field_230712_o_, (bgFieldX += 78), HEADER_ROW_BG_SIZE_Y, 44, FIELD_HEIGHT, new StringTextComponent("Opacidade"));
        this.backgroundOpacityField.func_146203_f(3);
        this.backgroundOpacityField.func_200675_a(text -> text.matches("[0-9]*"));
        this.backgroundOpacityField.func_146180_a(String.valueOf(def.panelOpacity));

        // Fills the X and Y offsets with values that center the image in the shop panel; nothing
        // is saved until "Salvar".
        this.centerBackgroundButton = new ShopButton(bgFieldX + 64, HEADER_ROW_BG_SIZE_Y, 82, FIELD_HEIGHT, "Centralizar", b -> centerBackground());
        func_230480_a_(centerBackgroundButton);

        int x = 16;
        func_230480_a_(new ShopButton(x, HEADER_ROW_BUTTONS1_Y, 56, 20, "Salvar", b -> save())); x += 60;
        // Closing here drops unsaved edits, the same as Escape.
        func_230480_a_(new ShopButton(x, HEADER_ROW_BUTTONS1_Y, 56, 20, "Fechar", b -> field_230706_i_.func_147108_a(null))); x += 60;
        deleteShopButton = new ShopButton(x, HEADER_ROW_BUTTONS1_Y, 90, 20, "Excluir loja", b -> deleteShop());
        func_230480_a_(deleteShopButton); x += 94;
        tabToggleButton = new ShopButton(x, HEADER_ROW_BUTTONS1_Y, 110, 20, "Aba: Comprar", b -> toggleTab());
        func_230480_a_(tabToggleButton);

        x = 16;
        // Each button changes the grid by one row, column or size step; the handlers clamp and
        // reject no-op changes.
        func_230480_a_(new ShopButton(x, HEADER_ROW_BUTTONS2_Y, 52, 20, "+ Linha", b -> changeRows(1))); x += 56;
        func_230480_a_(new ShopButton(x, HEADER_ROW_BUTTONS2_Y, 52, 20, "- Linha", b -> changeRows(-1))); x += 56;
        func_230480_a_(new ShopButton(x, HEADER_ROW_BUTTONS2_Y, 56, 20, "+ Coluna", b -> changeColumns(1))); x += 60;
        func_230480_a_(new ShopButton(x, HEADER_ROW_BUTTONS2_Y, 56, 20, "- Coluna", b -> changeColumns(-1))); x += 60;
        func_230480_a_(new ShopButton(x, HEADER_ROW_BUTTONS2_Y, 48, 20, "+ Tam", b -> changeSlotSize(1))); x += 52;
        func_230480_a_(new ShopButton(x, HEADER_ROW_BUTTONS2_Y, 48, 20, "- Tam", b -> changeSlotSize(-1)));
    }

    /**
     * Creates the per-entry form at Y 0; syncFieldPositions gives every widget its real Y before
     * the first frame.
     */
    private void createFieldWidgets() {
        int formLeft = panelX + 10;
        int formWidth = panelWidth - 20;

        this.iconValueField = new TextFieldWidget(this.field_230712_o_, formLeft, 0, formWidth, FIELD_HEIGHT, new StringTextComponent("Icone"));
        this.iconValueField.func_146203_f(256);

        this.nameField = new TextFieldWidget(this.field_230712_o_, formLeft, 0, formWidth, FIELD_HEIGHT, new StringTextComponent("Nome"));
        this.nameField.func_146203_f(256);

        this.priceField = new TextFieldWidget(this.field_230712_o_, formLeft, 0, formWidth, FIELD_HEIGHT, new StringTextComponent("Preco"));
        this.priceField.func_146203_f(16);
        // Allows digits with at most one dot, so "", "." and "3." are accepted; parsePrice turns
        // unparsable text into 0.
        this.priceField.func_200675_a(text -> text.matches("[0-9]*\\.?[0-9]*"));

        this.amountField = new TextFieldWidget(this.field_230712_o_, formLeft, 0, formWidth, FIELD_HEIGHT, new StringTextComponent("Quantidade"));
        this.amountField.func_146203_f(4);
        // Four digits cap the amount at 9999.
        this.amountField.func_200675_a(text -> text.matches("[0-9]*"));

        for (int i = 0; i < LORE_LINES; i++) {
            loreFields[i] = new TextFieldWidget(this.field_230712_o_, formLeft, 0, formWidth, FIELD_HEIGHT, new StringTextComponent("Lore " + (i + 1)));
            loreFields[i].func_146203_f(256);
        }

        for (int i = 0; i < COMMAND_LINES; i++) {
            commandFields[i] = new TextFieldWidget(this.field_230712_o_, formLeft, 0, formWidth, FIELD_HEIGHT, new StringTextComponent("Comando " + (i + 1)));
            commandFields[i].func_146203_f(256);
        }

        List<TextFieldWidget> all = new ArrayList<>();
        all.add(titleField); all.add(accentColorField); all.add(permissionField); all.add(backgroundUrlField);
        all.add(backgroundWidthField); all.add(backgroundHeightField); all.add(backgroundOffsetXField);
        all.add(backgroundOffsetYField); all.add(backgroundOpacityField);
        all.add(iconValueField); all.add(nameField); all.add(priceField); all.add(amountField);
        for (TextFieldWidget f : loreFields) all.add(f);
        for (TextFieldWidget f : commandFields) all.add(f);
        this.allFields = all.toArray(new TextFieldWidget[0]);

        // Entry-specific buttons; syncFieldPositions() places them in the panel before rendering.
        this.toggleKindButton = new ShopButton(formLeft, 0, formWidth, BUTTON_HEIGHT, "Tipo: item", b -> toggleKind());
        func_230480_a_(toggleKindButton);
        this.useHeldItemButton = new ShopButton(formLeft, 0, formWidth, BUTTON_HEIGHT, "Usar item da mao", b -> useHeldItem());
        func_230480_a_(useHeldItemButton);
        this.matchNbtButton = new ShopButton(formLeft, 0, formWidth, BUTTON_HEIGHT, "NBT: ignorar", b -> toggleMatchNbt());
        func_230480_a_(matchNbtButton);
        this.removeEntryButton = new ShopButton(formLeft, 0, formWidth, BUTTON_HEIGHT, "Remover item deste slot", b -> removeSelectedEntry());
        func_230480_a_(removeEntryButton);
        this.addEntryButton = new ShopButton(formLeft, 0, formWidth, BUTTON_HEIGHT, "Adicionar item aqui", b -> addEntryToSelected());
        func_230480_a_(addEntryButton);

        // Only these widgets are clipped while scrolling; header widgets never appear in this
        // list.
        this.panelWidgets = new ArrayList<>(Arrays.asList(toggleKindButton, iconValueField, useHeldItemButton,
                nameField, priceField, amountField, matchNbtButton, removeEntryButton, addEntryButton));
        panelWidgets.addAll(Arrays.asList(loreFields));
        panelWidgets.addAll(Arrays.asList(commandFields));
    }

    /** Places each widget at (panelX, panelY) plus its base Y, minus scrollOffset, so the column scrolls with the panel. */
    private void syncFieldPositions() {
        // Clipped widgets are restored before repositioning, so clipping is judged again from the
        // new positions.
        for (Widget w : clippedWidgets) w.field_230694_p_ = true;
        clippedWidgets.clear();
        toggleKindButton.field_230690_l_ = panelX + 10; toggleKindButton.field_230691_m_ = panelY + kindBaseY - scrollOffset;
        iconValueField.field_230690_l_ = panelX + 10; iconValueField.field_230691_m_ = panelY + iconValueBaseY- scrollOffset;
        useHeldItemButton.field_230690_l_ = panelX + 10; useHeldItemButton.field_230691_m_ = panelY + useHeldBaseY- scrollOffset;
        nameField.field_230690_l_ = panelX + 10; nameField.field_230691_m_ = panelY + nameBaseY- scrollOffset;
        priceField.field_230690_l_ = panelX + 10; priceField.field_230691_m_ = panelY + priceBaseY- scrollOffset;
        amountField.field_230690_l_ = panelX + 10; amountField.field_230691_m_ = panelY + amountBaseY- scrollOffset;
        matchNbtButton.field_230690_l_ = panelX + 10; matchNbtButton.field_230691_m_ = panelY + matchNbtBaseY- scrollOffset;
        for (int i = 0; i < LORE_LINES; i++) {
            loreFields[i].field_230690_l_ = panelX + 10; loreFields[i].field_230691_m_ = panelY + loreBaseY + i * LINE_ROW_SPACING - scrollOffset;
        }
        for (int i = 0; i < COMMAND_LINES; i++) {
            commandFields[i].field_230690_l_ = panelX + 10; commandFields[i].field_230691_m_ = panelY + commandBaseY + i * LINE_ROW_SPACING - scrollOffset;
        }
        removeEntryButton.field_230690_l_ = panelX + 10; removeEntryButton.field_230691_m_ = panelY + removeBaseY- scrollOffset;
        addEntryButton.field_230690_l_ = panelX + 10; addEntryButton.field_230691_m_ = panelY + addBaseY- scrollOffset;
        // A widget scrolled above the panel top is hidden until it scrolls back, so it neither
        // draws over the header nor takes the header's clicks.
        for (Widget w : panelWidgets) {
            // Only widgets that are currently visible get clipped. Widgets hidden by loadSelection
            // are never added here, so the restore step cannot wrongly show them. Widgets below
            // the panel bottom are not hidden by this check.
            if (w.field_230694_p_ && w.field_230691_m_ < panelY) {
                w.field_230694_p_ = false;
                clippedWidgets.add(w);
            }
        }
    }

    /** Returns the entry that corresponds to the given slot in the currently active tab. */
    private AbstractShopEntry findEntryAtSlot(int slot) {
        return sellTabActive ? def.findSellAtSlot(slot) : def.findAtSlot(slot);
    }

    /** Returns the underlying model entry selected in the active grid tab. */
    private AbstractShopEntry selectedEntry() {
        // -1 means nothing is selected, so no lookup is made.
        if (selectedSlot < 0) {
            return null;
        }
        return findEntryAtSlot(selectedSlot);
    }

    /** Switches between the "Buy" and "Sell" tab; the selected slot is reset so the form doesn't carry over between tabs. */
    private void toggleTab() {
        // The form is applied before the flag flips, so it is written into the entry of the tab it
        // was loaded from; applyFieldsToModel casts by the current tab.
        applyFieldsToModel();
        sellTabActive = !sellTabActive;
        tabToggleButton.func_238482_a_(new StringTextComponent(sellTabActive ? "Aba: Vender" : "Aba: Comprar"));
        selectedSlot = -1;
        loadSelection();
    }

    /**
     * Sets every form widget's visibility from the tab and whether the selected slot holds an
     * entry, then fills the fields from that entry.
     */
    private void loadSelection() {
        // Every panel widget's visibility is set afresh below, so none is left to show again.
        clippedWidgets.clear();
        AbstractShopEntry entry = selectedEntry();
        boolean has = entry != null;
        boolean sell = sellTabActive;

        // kindButton is buy-only (sell items are always "item" type).
        toggleKindButton.field_230694_p_ = has && !sell;
        iconValueField.field_230694_p_ = has;
        useHeldItemButton.field_230694_p_ = has;
        nameField.field_230694_p_ = has;
        priceField.field_230694_p_ = has;
        removeEntryButton.field_230694_p_ = has;
        for (TextFieldWidget f : loreFields) f.field_230694_p_ = has; // lore is shared by buy and sell

        // amount/nbt are sell-only.
        amountField.field_230694_p_ = has && sell;
        matchNbtButton.field_230694_p_ = has && sell;

        for (TextFieldWidget f : commandFields) f.field_230694_p_ = has && !sell;
        // The add button shows only for a selected slot that is empty.
        addEntryButton.field_230694_p_ = selectedSlot >= 0 && !has;

        // With no entry the fields keep their old text, but they are hidden.
        if (!has) {
            return;
        }

        // A buy entry shows "url" only when its icon reports itself as a URL. Sell entries and
        // entries without an icon show "item".
        iconKind = (!sell && entry.icon != null && entry.icon.isUrl()) ? "url" : "item";
        toggleKindButton.func_238482_a_(new StringTextComponent("Tipo: " + iconKind));

        iconValueField.func_146180_a(entry.icon != null ? entry.icon.value : "");
        nameField.func_146180_a(entry.displayName == null ? "" : entry.displayName);
        priceField.func_146180_a(formatPrice(entry.price));

        for (int i = 0; i < LORE_LINES; i++) {
            loreFields[i].func_146180_a(entry.lore != null && i < entry.lore.size() ? entry.lore.get(i) : "");
        }

        if (sell) {
            SellEntry sellEntry = (SellEntry) entry;
            // A stored amount below 1 is shown as 1.
            amountField.func_146180_a(String.valueOf(Math.max(1, sellEntry.amount)));
            matchNbtButton.func_238482_a_(new StringTextComponent(sellEntry.matchNbt ? "NBT: exigir" : "NBT: ignorar"));
        } else {
            ShopEntry buyEntry = (ShopEntry) entry;
            for (int i = 0; i < COMMAND_LINES; i++) {
                commandFields[i].func_146180_a(buyEntry.commands != null && i < buyEntry.commands.size() ? buyEntry.commands.get(i) : "");
            }
        }
    }

    /** Copies the current form values back to the selected entry. */
    private void applyFieldsToModel() {
        // Runs on every render frame and before every selection, tab or grid change, so the model
        // always mirrors the form. Blank lore and command lines are dropped, so lines "a", "", "b"
        // are stored as ["a", "b"] and reload into the first two fields.
        AbstractShopEntry entry = selectedEntry();
        if (entry == null) {
            return;
        }
        if (entry.icon == null) {
            // Entries without an icon get a fresh IconSpec here so the kind and value can be
            // stored.
            entry.icon = new IconSpec();
        }
        // Sell entries are always "item" type, regardless of the buy tab's toggled iconKind.
        entry.icon.kind = sellTabActive ? "item" : iconKind;
        entry.icon.value = iconValueField.func_146179_b();
        entry.displayName = nameField.func_146179_b();
        // Unparsable or empty price text becomes 0.
        entry.price = parsePrice(priceField.func_146179_b());

        List<String> lore = new ArrayList<>();
        for (TextFieldWidget f : loreFields) {
            String value = f.func_146179_b();
            if (value != null && !value.trim().isEmpty()) {
                lore.add(value);
            }
        }
        entry.lore = lore;

        if (sellTabActive) {
            ((SellEntry) entry).amount = Math.max(1, parseAmount(amountField.func_146179_b()));
        } else {
            List<String> commands = new ArrayList<>();
            for (TextFieldWidget f : commandFields) {
                String value = f.func_146179_b();
                if (value != null && !value.trim().isEmpty()) {
                    commands.add(value);
                }
            }
            ((ShopEntry) entry).commands = commands;
        }
    }

    /**
     * Only the kind changes; the value field keeps its text. The flipped kind reaches the entry at
     * the next apply, which happens on the next frame.
     */
    private void toggleKind() {
        applyFieldsToModel();
        iconKind = "item".equals(iconKind) ? "url" : "item";
        toggleKindButton.func_238482_a_(new StringTextComponent("Tipo: " + iconKind));
    }

    /**
     * No field holds the NBT flag, so it is flipped directly on the model and the button label is
     * updated to match.
     */
    private void toggleMatchNbt() {
        applyFieldsToModel();
        AbstractShopEntry entry = selectedEntry();
        if (!(entry instanceof SellEntry)) {
            return;
        }
        SellEntry sellEntry = (SellEntry) entry;
        sellEntry.matchNbt = !sellEntry.matchNbt;
        matchNbtButton.func_238482_a_(new StringTextComponent(sellEntry.matchNbt ? "NBT: exigir" : "NBT: ignorar"));
    }

    /**
     * Asks ShopPanelGeometry where the shop panel would sit on this screen, using the definition's
     * columns, slot size and rows, the price-position config, and whether a sell tab exists (any
     * sell entries). Preview and centering therefore match the placement computed for those
     * settings.
     */
    private ShopPanelGeometry backgroundPanelGeometry() {
        boolean priceBelowSlot = EisenShopConfig.PRICE_BELOW_SLOT.get();
        boolean hasSellTab = !def.sellEntries.isEmpty();
        return ShopPanelGeometry.compute(field_230708_k_, field_230709_l_, field_230712_o_,
                def.columns, def.slotSize, def.rows, priceBelowSlot, hasSellTab);
    }

    /**
     * If the panel is 400 px wide and the image 256 px, the X offset becomes (400-256)/2 = 72. A
     * blank size parses to 1.
     */
    private void centerBackground() {
        ShopPanelGeometry geometry = backgroundPanelGeometry();
        int bgWidth = Math.max(1, parseAmount(backgroundWidthField.func_146179_b()));
        int bgHeight = Math.max(1, parseAmount(backgroundHeightField.func_146179_b()));
        backgroundOffsetXField.func_146180_a(String.valueOf((geometry.panelWidth - bgWidth) / 2));
        backgroundOffsetYField.func_146180_a(String.valueOf((geometry.panelHeight - bgHeight) / 2));
    }

    /**
     * Draws the image at the panel's position plus the typed offsets, at 0.55 alpha, with a white
     * outline of the panel. It is skipped when the URL is blank. It runs last in render, so it
     * overlays the editor.
     */
    private void renderBackgroundPreview(MatrixStack matrixStack) {
        String url = backgroundUrlField.func_146179_b().trim();
        if (url.isEmpty()) {
            return;
        }
        int bgWidth = Math.max(1, parseAmount(backgroundWidthField.func_146179_b()));
        int bgHeight = Math.max(1, parseAmount(backgroundHeightField.func_146179_b()));
        int offsetX = parseSignedInt(backgroundOffsetXField.func_146179_b());
        int offsetY = parseSignedInt(backgroundOffsetYField.func_146179_b());
        ShopPanelGeometry geometry = backgroundPanelGeometry();
        int imgX = geometry.panelX + offsetX;
        int imgY = geometry.panelY + offsetY;
        ShopTheme.drawImage(matrixStack, url, imgX, imgY, bgWidth, bgHeight, BACKGROUND_PREVIEW_ALPHA);
        ShopTheme.border(matrixStack, geometry.panelX, geometry.panelY, geometry.panelWidth, geometry.panelHeight, 0xFFFFFFFF);
        // The caption is centered over the panel, 10 px above its top edge.
        func_238471_a_(matrixStack, this.field_230712_o_, "Pre-visualizacao: posicao real do painel da loja", geometry.panelX + geometry.panelWidth / 2, geometry.panelY - 10, 0xFFFFFFFF);
    }

    /** Fills the icon from the held item and, on the sell tab, keeps its NBT attached to the sell entry. */
    private void useHeldItem() {
        // Nothing happens without a client or a player.
        if (field_230706_i_ == null || field_230706_i_.field_71439_g == null) {
            return;
        }
        ItemStack held = field_230706_i_.field_71439_g.func_184614_ca();
        // Held stacks that are empty or have no registry name are ignored.
        if (held.func_190926_b() || held.func_77973_b().getRegistryName() == null) {
            return;
        }
        iconKind = "item";
        toggleKindButton.func_238482_a_(new StringTextComponent("Tipo: item"));
        iconValueField.func_146180_a(held.func_77973_b().getRegistryName().toString());
        // The held item's name is used only when the name field is blank, so a custom name is
        // kept.
        if (nameField.func_146179_b().trim().isEmpty()) {
            nameField.func_146180_a(held.func_200301_q().getString());
        }
        if (sellTabActive) {
            AbstractShopEntry entry = selectedEntry();
            if (entry instanceof SellEntry) {
                ((SellEntry) entry).nbtData = held.func_77978_p() == null ? "" : held.func_77978_p().toString();
            }
        }
    }

    /**
     * Does nothing without a selection or when the slot is already taken. Otherwise it adds an
     * entry with a blank icon and the name "Novo item" to the active tab's list; loadSelection
     * then shows its form.
     */
    private void addEntryToSelected() {
        if (selectedSlot < 0 || findEntryAtSlot(selectedSlot) != null) {
            return;
        }
        if (sellTabActive) {
            SellEntry entry = new SellEntry();
            entry.slot = selectedSlot;
            entry.icon = new IconSpec();
            entry.displayName = "Novo item";
            def.sellEntries.add(entry);
        } else {
            ShopEntry entry = new ShopEntry();
            entry.slot = selectedSlot;
            entry.icon = new IconSpec();
            entry.displayName = "Novo item";
            def.entries.add(entry);
        }
        loadSelection();
    }

    /**
     * Removes the selected entry from the active tab only, then reloads; an empty slot just
     * reloads.
     */
    private void removeSelectedEntry() {
        AbstractShopEntry entry = selectedEntry();
        if (entry != null) {
            if (sellTabActive) {
                def.sellEntries.remove(entry);
            } else {
                def.entries.remove(entry);
            }
        }
        loadSelection();
    }

    /** Adds or removes a row: by increasing it appends empty slots; by decreasing it removes entries past the new end from both tabs. */
    private void changeRows(int delta) {
        // Example: 3 rows and 9 columns, then "- Linha": maxSlot = 18, so entries in slots 18..26
        // are removed from both tabs. The lists are walked backwards so index removal does not
        // skip items.
        int newRows = Math.max(1, Math.min(MAX_ROWS, def.rows + delta));
        if (newRows == def.rows) return;
        applyFieldsToModel();
        def.rows = newRows;
        int maxSlot = newRows * def.columns;
        for (int i = def.entries.size() - 1; i >= 0; i--) {
            if (def.entries.get(i).slot >= maxSlot) {
                def.entries.remove(i);
            }
        }
        for (int i = def.sellEntries.size() - 1; i >= 0; i--) {
            if (def.sellEntries.get(i).slot >= maxSlot) {
                def.sellEntries.remove(i);
            }
        }
        // A selection inside a removed row is cleared.
        if (selectedSlot >= maxSlot) selectedSlot = -1;
        // Recomputing also clamps the grid and panel scroll to the new size.
        recomputeLayout();
        loadSelection();
    }

    /**
     * Adds or removes a column. Existing slots are preserved by remapping each
     * (row, col) to the same (row, col) at the new column count; entries whose column
     * no longer exists are dropped (same behavior the row decrement uses).
     */
    private void changeColumns(int delta) {
        // Clamped the same way recomputeLayout does, so the remapping uses the column count
        // actually shown.
        int oldColumns = Math.max(MIN_COLUMNS, Math.min(MAX_COLUMNS, def.columns > 0 ? def.columns : 9));
        int newColumns = Math.max(MIN_COLUMNS, Math.min(MAX_COLUMNS, oldColumns + delta));
        if (newColumns == oldColumns) return;

        applyFieldsToModel();

        // Example from 9 to 8 columns: slot 20 (row 2, col 2) becomes 2*8+2 = 18, while slot 17
        // (row 1, col 8) has no column left and is marked -1 for removal.
        for (ShopEntry entry : def.entries) {
            int row = entry.slot / oldColumns;
            int col = entry.slot % oldColumns;
            entry.slot = (col < newColumns) ? row * newColumns + col : -1;
        }
        def.entries.removeIf(e -> e.slot < 0);
        for (SellEntry entry : def.sellEntries) {
            int row = entry.slot / oldColumns;
            int col = entry.slot % oldColumns;
            entry.slot = (col < newColumns) ? row * newColumns + col : -1;
        }
        def.sellEntries.removeIf(e -> e.slot < 0);

        def.columns = newColumns;

        if (selectedSlot >= 0) {
            int row = selectedSlot / oldColumns;
            int col = selectedSlot % oldColumns;
            // The selection follows the same remap; if its column is gone it becomes -1.
            selectedSlot = (col < newColumns) ? row * newColumns + col : -1;
        }

        recomputeLayout();
        loadSelection();
    }

    /** Grows or shrinks the grid cell size in pixels; the grid keeps scrolling if it no longer fits. */
    private void changeSlotSize(int direction) {
        // At 64, another "+" clamps back to 64, equals the current size and returns early.
        int newSize = Math.max(MIN_SLOT_SIZE, Math.min(MAX_SLOT_SIZE, def.slotSize + direction * SLOT_SIZE_STEP));
        if (newSize == def.slotSize) return;
        applyFieldsToModel();
        def.slotSize = newSize;
        // Slot numbers do not change with size, so no reload of the selection is needed.
        recomputeLayout();
    }

    /** First click arms a 4-second confirmation; second click sends the delete request to the server. */
    private void deleteShop() {
        // The first click arms the button until now + 4000 ms, and render relabels it while armed.
        // A second click within that window sends the delete and closes the screen. After the
        // window ends, a click arms it again.
        long now = System.currentTimeMillis();
        if (deleteArmedUntilMillis >= now) {
            PacketHandler.sendToServer(new MessageDeleteShop(def.id));
            field_230706_i_.func_147108_a(null);
            return;
        }
        deleteArmedUntilMillis = now + 4000L;
    }

    /**
     * Applies the form, copies the header fields into the definition, sends the whole definition
     * to the server and closes.
     */
    private void save() {
        applyFieldsToModel();

        String title = titleField.func_146179_b().trim();
        // A blank title falls back to the shop id, and a blank color to "4CD97B".
        def.title = title.isEmpty() ? def.id : title;
        String color = accentColorField.func_146179_b().trim();
        def.accentColor = color.isEmpty() ? "4CD97B" : color;
        def.permission = permissionField.func_146179_b().trim();
        def.backgroundUrl = backgroundUrlField.func_146179_b().trim();
        // Blank width or height saves as 1, because parseAmount returns 1 on failure.
        def.backgroundWidth = parseAmount(backgroundWidthField.func_146179_b());
        def.backgroundHeight = parseAmount(backgroundHeightField.func_146179_b());
        def.backgroundOffsetX = parseSignedInt(backgroundOffsetXField.func_146179_b());
        def.backgroundOffsetY = parseSignedInt(backgroundOffsetYField.func_146179_b());
        // Blank opacity parses to 1; the value is clamped to 0..255.
        def.panelOpacity = Math.max(0, Math.min(255, parseAmount(backgroundOpacityField.func_146179_b())));

        PacketHandler.sendToServer(new MessageSaveShopEditor(def));
        field_230706_i_.func_147108_a(null);
    }

    /**
     * Whole numbers drop the fraction: 5.0 shows as "5", while 2.5 stays "2.5".
     */
    private static String formatPrice(double price) {
        if (price == Math.floor(price)) return String.valueOf((long) price);
        return String.valueOf(price);
    }

    /**
     * Returns 0 for any parse failure, including empty text, and clamps negatives to 0.
     */
    private static double parsePrice(String text) {
        try {
            return Math.max(0, Double.parseDouble(text.trim()));
        } catch (Exception ignored) {
            return 0;
        }
    }

    /**
     * Returns 1 when the text does not parse, which is the fallback for amount, background size
     * and opacity.
     */
    private static int parseAmount(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception ignored) {
            return 1;
        }
    }

    /**
     * Returns 0 when the text does not parse, such as "" or a lone "-".
     */
    private static int parseSignedInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception ignored) {
            return 0;
        }
    }

    /**
     * Each frame first writes the form into the model, so grid icons follow typing at once. It
     * then re-resolves the accent and repositions the panel widgets before drawing. The drawing
     * order is header, grid, side panel, the superclass pass, then the background preview.
     */
    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        applyFieldsToModel();
        this.accent = ShopTheme.resolveAccent(this.accentColorField.func_146179_b());
        syncFieldPositions();

        boolean deleteArmed = deleteArmedUntilMillis >= System.currentTimeMillis();
        deleteShopButton.func_238482_a_(new StringTextComponent(deleteArmed ? "Confirmar exclusao" : "Excluir loja"));

        // Background
        func_238467_a_(matrixStack, 0, 0, field_230708_k_, field_230709_l_, ShopTheme.DIM_BACKDROP);
        func_238467_a_(matrixStack, 0, 0, field_230708_k_, HEADER_HEIGHT, ShopTheme.PANEL_HEADER_BG);
        func_238476_c_(matrixStack, this.field_230712_o_, "Editor de loja - ID: " + this.def.id + (sellTabActive ? " (Vender)" : " (Comprar)"), 16, HEADER_ROW_ID_Y + 2, accent);
        func_238476_c_(matrixStack, this.field_230712_o_, "Titulo:", this.titleField.field_230690_l_ - 46, this.titleField.field_230691_m_ + 5, ShopTheme.TEXT_MUTED);
        func_238476_c_(matrixStack, this.field_230712_o_, "Cor:", this.accentColorField.field_230690_l_ - 28, this.accentColorField.field_230691_m_ + 5, ShopTheme.TEXT_MUTED);
        func_238476_c_(matrixStack, this.field_230712_o_, "Perm:", this.permissionField.field_230690_l_ - 46, this.permissionField.field_230691_m_ + 5, ShopTheme.TEXT_MUTED);
        func_238476_c_(matrixStack, this.field_230712_o_, "Fundo:", this.backgroundUrlField.field_230690_l_ - 58, this.backgroundUrlField.field_230691_m_ + 5, ShopTheme.TEXT_MUTED);
        func_238476_c_(matrixStack, this.field_230712_o_, "L:", this.backgroundWidthField.field_230690_l_ - 16, this.backgroundWidthField.field_230691_m_ + 5, ShopTheme.TEXT_MUTED);
        func_238476_c_(matrixStack, this.field_230712_o_, "A:", this.backgroundHeightField.field_230690_l_ - 16, this.backgroundHeightField.field_230691_m_ + 5, ShopTheme.TEXT_MUTED);
        func_238476_c_(matrixStack, this.field_230712_o_, "X:", this.backgroundOffsetXField.field_230690_l_ - 16, this.backgroundOffsetXField.field_230691_m_ + 5, ShopTheme.TEXT_MUTED);
        func_238476_c_(matrixStack, this.field_230712_o_, "Y:", this.backgroundOffsetYField.field_230690_l_ - 16, this.backgroundOffsetYField.field_230691_m_ + 5, ShopTheme.TEXT_MUTED);
        func_238476_c_(matrixStack, this.field_230712_o_, "Op:", this.backgroundOpacityField.field_230690_l_ - 20, this.backgroundOpacityField.field_230691_m_ + 5, ShopTheme.TEXT_MUTED);

        titleField.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        accentColorField.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        permissionField.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        backgroundUrlField.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        backgroundWidthField.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        backgroundHeightField.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        backgroundOffsetXField.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        backgroundOffsetYField.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        backgroundOpacityField.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);

        // Shop grid
        for (int displayRow = 0; displayRow < visibleGridRows; displayRow++) {
            int actualRow = displayRow + gridScrollRow;
            for (int col = 0; col < columns; col++) {
                int slot = actualRow * columns + col;
                int x = gridX + col * slotSize;
                int y = gridY + displayRow * slotSize;
                AbstractShopEntry entry = findEntryAtSlot(slot);
                boolean isHover = mouseX >= x && mouseX < x + slotSize && mouseY >= y && mouseY < y + slotSize;
                // A selected slot is also drawn as hovered, so it stays highlighted when the mouse
                // is elsewhere.
                ShopTheme.slot(matrixStack, x, y, slotSize, isHover || slot == selectedSlot, slot == selectedSlot, accent);
                if (entry != null && entry.icon != null) {
                    ShopTheme.drawIcon(matrixStack, entry.icon, x, y, slotSize);
                }
            }
        }

        // The arrows mark rows hidden above or below the visible grid.
        int maxGridScroll = Math.max(0, totalRows - visibleGridRows);
        int gridCenterX = gridX + (columns * slotSize) / 2;
        if (gridScrollRow > 0) ShopTheme.drawScrollArrow(matrixStack, field_230712_o_, gridCenterX, gridY - 10, false, accent);
        if (gridScrollRow < maxGridScroll) ShopTheme.drawScrollArrow(matrixStack, field_230712_o_, gridCenterX, gridY + visibleGridRows * slotSize + 2, true, accent);

        // Side panel
        ShopTheme.panel(matrixStack, panelX, panelY, panelWidth, panelHeight, accent);

        // Panel text fields are drawn only through drawFieldLabel in the entry branches, so none
        // are drawn when no entry is selected.
        if (selectedSlot < 0) {
            func_238476_c_(matrixStack, this.field_230712_o_, "Clique num slot para editar", panelX + 10, panelY + 10, ShopTheme.TEXT_MUTED);
        } else if (selectedEntry() == null) {
            func_238476_c_(matrixStack, this.field_230712_o_, "Slot vazio", panelX + 10, panelY + 10, ShopTheme.TEXT_MUTED);
        } else if (sellTabActive) {
            drawFieldLabel(matrixStack, iconValueField, "Item que a loja compra (namespace:path)");
            drawFieldLabel(matrixStack, nameField, "Nome de exibicao (aceita &)");
            drawFieldLabel(matrixStack, priceField, "Preco pago ao jogador");
            drawFieldLabel(matrixStack, amountField, "Quantidade exigida por venda");
            for (int i = 0; i < LORE_LINES; i++) {
                drawFieldLabel(matrixStack, loreFields[i], i == 0 ? "Lore" : null);
            }
        } else {
            drawFieldLabel(matrixStack, iconValueField, "item".equals(iconKind) ? "Item (namespace:path)" : "URL da imagem");
            drawFieldLabel(matrixStack, nameField, "Nome de exibicao (aceita &)");
            drawFieldLabel(matrixStack, priceField, "Preco");
            for (int i = 0; i < LORE_LINES; i++) {
                drawFieldLabel(matrixStack, loreFields[i], i == 0 ? "Lore" : null);
            }
            for (int i = 0; i < COMMAND_LINES; i++) {
                drawFieldLabel(matrixStack, commandFields[i], i == 0 ? "Comandos (%player%; 'player:' = como o jogador)" : null);
            }
        }

        // Side panel scroll arrows
        int panelCenterX = panelX + panelWidth / 2;
        if (scrollOffset > 0) {
            ShopTheme.drawScrollArrow(matrixStack, field_230712_o_, panelCenterX, panelY + 6, false, accent);
        }
        if (scrollOffset < maxScroll) {
            ShopTheme.drawScrollArrow(matrixStack, field_230712_o_, panelCenterX, panelY + panelHeight - 10, true, accent);
        }

        // The superclass pass comes after the panel background, so the registered buttons appear
        // on top of it.
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        renderBackgroundPreview(matrixStack);
    }

    /** Draws a constant caption above its field (when provided), then draws the field itself. */
    private void drawFieldLabel(MatrixStack matrixStack, TextFieldWidget field, String label) {
        if (label != null && field.field_230694_p_) {
            // The caption sits 10 px above the field, inside the 12 px reserved for it in
            // layoutContent(), so it scrolls with the field and is hidden with it.
            func_238476_c_(matrixStack, this.field_230712_o_, label, field.field_230690_l_, field.field_230691_m_ - LABEL_GAP, ShopTheme.TEXT_MUTED);
        }
        field.func_230430_a_(matrixStack, 0, 0, 0);
    }

    /**
     * Over the visible grid, the wheel moves one row per notch when the grid can scroll. Anywhere
     * else it scrolls the side panel by 12 px per unit of delta. When neither can scroll, the
     * superclass handles it.
     */
    @Override
    public boolean func_231043_a_(double mouseX, double mouseY, double delta) {
        // Grid scroll: mouse over grid
        if (mouseX >= gridX && mouseX < gridX + columns * slotSize && mouseY >= gridY && mouseY < gridY + visibleGridRows * slotSize) {
            int maxGridScroll = Math.max(0, totalRows - visibleGridRows);
            if (maxGridScroll > 0) {
                // Only the sign of delta counts: scrolling down from row 1 of 3 possible gives row
                // 2, clamped to 0..maxGridScroll.
                gridScrollRow = (int) Math.max(0, Math.min(maxGridScroll, gridScrollRow - Math.signum(delta)));
                return true;
            }
            return super.func_231043_a_(mouseX, mouseY, delta);
        }
        // Side panel scroll
        if (maxScroll <= 0) {
            return super.func_231043_a_(mouseX, mouseY, delta);
        }
        // The new offset takes effect at the next render, where syncFieldPositions moves the
        // widgets.
        scrollOffset = (int) Math.max(0, Math.min(maxScroll, scrollOffset - delta * 12));
        return true;
    }

    /**
     * A left click inside the visible grid selects a slot and is consumed. Any other click goes to
     * the superclass first, then to each visible text field, and each field's focus is set by
     * whether it was hit.
     */
    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int mouseButton) {
        if (mouseButton == 0 && mouseX >= gridX && mouseX < gridX + columns * slotSize
                && mouseY >= gridY && mouseY < gridY + visibleGridRows * slotSize) {
            int col = (int) ((mouseX - gridX) / slotSize);
            int displayRow = (int) ((mouseY - gridY) / slotSize);
            // Example: slot size 34, click at (gridX+40, gridY+75) and scroll 1 gives col 1,
            // display row 2, and slot (2+1)*9+1 = 28.
            int slot = (displayRow + gridScrollRow) * columns + col;
            // Clicking the selected slot again does nothing, so the form is not reloaded.
            if (slot != selectedSlot) {
                applyFieldsToModel();
                selectedSlot = slot;
                loadSelection();
            }
            return true;
        }
        boolean handled = super.func_231044_a_(mouseX, mouseY, mouseButton);
        // Guards clicks that arrive before init has built the fields.
        if (allFields != null) {
            for (TextFieldWidget field : allFields) {
                // Hidden and clipped fields cannot take focus.
                if (field.field_230694_p_) {
                    boolean hit = field.func_231044_a_(mouseX, mouseY, mouseButton);
                    field.func_146195_b(hit);
                    if (hit) {
                        focusedField = field;
                    }
                }
            }
        }
        return handled;
    }

    @Override
    public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) {
            // Escape closes the editor without saving.
            field_230706_i_.func_147108_a(null);
            return true;
        }
        // Keys go to the focused field while it is visible; unhandled keys fall through to the
        // superclass.
        if (focusedField != null && focusedField.field_230694_p_ && focusedField.func_231046_a_(keyCode, scanCode, modifiers)) {
            return true;
        }
        return super.func_231046_a_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean func_231042_a_(char typedChar, int modifiers) {
        // Typed characters reach only a visible focused field.
        if (focusedField != null && focusedField.field_230694_p_) {
            return focusedField.func_231042_a_(typedChar, modifiers);
        }
        return super.func_231042_a_(typedChar, modifiers);
    }

    @Override
    public boolean func_231177_au__() {
        return false;
    }
}
