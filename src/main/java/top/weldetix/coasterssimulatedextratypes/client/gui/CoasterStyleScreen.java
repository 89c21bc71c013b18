/*
 * Lets the player choose a track style from a two-level table of categories and styles, and set
 * base and rail hex colors. The screen then sends the choice to the server in one packet. init
 * reads the held stack's custom data once to find the stored style. Every category or style click
 * clears all widgets and calls init again, and each rebuild carries over the typed hex text and
 * checkbox state from the widgets it replaces. While activeColorPicker is non-zero, render draws
 * an HSV picker overlay instead of the normal view, mouseClicked takes every click, and drags
 * update the slider fields each frame until the mouse is released.
 */
package top.weldetix.coasterssimulatedextratypes.client.gui;

import java.awt.Color;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.network.PacketDistributor;

import top.weldetix.coasterssimulatedextratypes.network.C2SUpdateCoasterToolPacket;

/**
 * Configuration screen for the coaster tool: manufacturer and track style lists,
 * base/rail hex color inputs and an HSV color picker overlay.
 */
public class CoasterStyleScreen extends Screen {

    /**
     * The screen only reads this stack's custom data, under the keys CoasterStyle,
     * CoasterBeamColor, CoasterRailColor and MatchBaseColor, and never writes to it; changes leave
     * through the packet in saveAndClose.
     */
    private final ItemStack toolStack;

    // ===============================================
    // 统一整合后的分类层级架构
    // ===============================================
    private static final Map<String, Map<String, String>> CATEGORIES = new LinkedHashMap<>() {{
        // Outer keys are category button labels and inner maps go from button label to style id.
        // Insertion order sets the button order and decides which style a category click selects,
        // so every inner map needs at least one entry or iterator().next() throws. The empty id ""
        // means no style: it disables the color inputs and saves zero colors.
        put("Default", new LinkedHashMap<>() {{ put("None (Default)", ""); }});
        put("B&M", new LinkedHashMap<>() {{ put("B&M Steel", "bm_steel"); }});
        put("Intamin", new LinkedHashMap<>() {{
            put("Box Truss", "intamin_box");
            put("Tri Truss", "intamin_triangular");
            put("Heavy", "intamin_heavy");
            put("Heavy Dbl Spine", "intamin_heavy_double_spine");
            put("BB", "intamin_bb");
            put("BB Dbl Spine", "intamin_bb_double_spine");
        }});
        put("Vekoma", new LinkedHashMap<>() {{ put("New-Gen", "vekoma_nextgen"); }});
        put("Arrow", new LinkedHashMap<>() {{
            put("Tubular", "arrow_tubular");
            put("Tubular (Taller)", "arrow_tubular_taller");
        }});
        put("Premier Rides", new LinkedHashMap<>() {{
            put("Tri", "premier_tri");
            put("Tri Tall Spine", "premier_tall_spine");
            put("LSM", "premier_lsm");
            put("Steel", "premier_steel");
        }});
        put("RMC", new LinkedHashMap<>() {{
            put("I-Box", "rmc_ibox");
            put("I-Box (Mixed Test)", "rmc_ibox_alt");
        }});
        put("Wooden", new LinkedHashMap<>() {{
            put("Oak", "wooden_oak");
            put("Spruce", "wooden");
            put("Birch", "wooden_birch");
            put("Jungle", "wooden_jungle");
            put("Dark Oak", "wooden_dark_oak");
            put("Acacia", "wooden_acacia");
            put("Mangrove", "wooden_mangrove");
            put("Cherry", "wooden_cherry");
            put("Bamboo", "wooden_bamboo");
            put("Crimson", "wooden_crimson");
            put("Warped", "wooden_warped");
            put("White", "wooden_white");
        }});
        put("Other", new LinkedHashMap<>() {{
            put("Steel Flat", "steel_no_spine");
            put("Steel Flat Truss", "intamin_no_spine");
            put("Invisible", "invisible");
        }});
        put("Supports", new LinkedHashMap<>() {{
            put("Small", "support_small");
            put("Medium", "support_medium");
            put("Large", "support_large");
            put("Square (Small)", "support_square_small");
            put("Square (Medium)", "support_square_medium");
            put("Square (Large)", "support_square_large");
        }});
    }};

    /**
     * These stay as the selection when the stored style matches no id. A stack without
     * CoasterStyle reads as "", which matches the Default entry, so such a stack opens on Default
     * and not on B&M.
     */
    private String selectedCategory = "B&M";
    private String selectedStyleId = "bm_steel";
    /**
     * init runs again on every rebuild, so without this guard each click would reset the selection
     * back to the stack's stored style.
     */
    private boolean isInitialized = false;

    // UI Controls
    private EditBox beamColorInput;
    /**
     * These controls are recreated by every init, which reads the old ones' values first so that
     * typed text survives a rebuild.
     */
    private EditBox railColorInput;
    private Checkbox matchBaseCheckbox;

    // Helper Color Picker internal tracker variables
    private int activeColorPicker = 0; // 0 = Inactive, 1 = Beam, 2 = Rail
    /**
     * Each HSV component lies in [0,1], the range java.awt.Color uses. They are loaded from the
     * target hex box when the picker opens and written back as hex only on Apply.
     */
    private float sliderHue = 0.0f;
    private float sliderSat = 1.0f;
    private float sliderVal = 1.0f;
    /**
     * Set by a press on a slider bar and cleared by any mouse release; while it is set, render
     * re-reads the mouse x each frame.
     */
    private boolean isDraggingSlider = false;
    private int activeSliderIndex = -1; // 0=Hue, 1=Saturation, 2=Value

    public CoasterStyleScreen(ItemStack stack) {
        super(Component.literal("Coaster Style Configurator"));
        this.toolStack = stack;
    }

    @Override
    protected void init() {
        // Layout is anchored on the screen centre. On a 480x270 scaled window leftX is 50 and topY
        // is 25, and render and the overlay code recompute the same anchors.
        int leftX = this.width / 2 - 190;
        int topY = this.height / 2 - 110;

        // Only the first build picks the category and style from the stack; after that the click
        // handlers own the selection.
        if (!isInitialized) {
            CompoundTag tag = toolStack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
            String currentStyle = tag.getString("CoasterStyle");
            findCurrentStyleData(currentStyle);
            isInitialized = true;
        }

        // Read on every build, but the colors only seed the boxes when no earlier box exists.
        CompoundTag tag = toolStack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        // A missing beam color defaults to white, and a missing rail color copies the beam, so a
        // stack holding only 0x00FF00 shows 00FF00 in both boxes.
        int currentBeam = tag.contains("CoasterBeamColor") ? tag.getInt("CoasterBeamColor") : 0xFFFFFF;
        int currentRail = tag.contains("CoasterRailColor") ? tag.getInt("CoasterRailColor") : currentBeam;
        // Like the hex boxes, an earlier checkbox's state carries over; the stack seeds only the
        // first build.
        boolean matchBase = this.matchBaseCheckbox != null ? this.matchBaseCheckbox.selected() : tag.getBoolean("MatchBaseColor");

        int rightX = leftX + 250;

        // Base Color Input Setup
        String beamHex = (this.beamColorInput != null) ? this.beamColorInput.getValue() : String.format("%06X", (0xFFFFFF & currentBeam));
        // On the first build the stored int is masked to 24 bits and printed as six upper-case hex
        // digits, so 0xFF12AB34 becomes "12AB34".
        this.beamColorInput = new EditBox(this.font, rightX, topY + 20, 75, 20, Component.literal("Base Hex"));
        this.beamColorInput.setMaxLength(6);
        this.beamColorInput.setValue(beamHex);
        addRenderableWidget(this.beamColorInput);

        // Opens the picker for the base color
        addRenderableWidget(Button.builder(Component.literal("Pick"), b -> openColorPicker(1)).bounds(rightX + 80, topY + 20, 35, 20).build());

        // Rail Color Input Setup
        String railHex = (this.railColorInput != null) ? this.railColorInput.getValue() : String.format("%06X", (0xFFFFFF & currentRail));
        this.railColorInput = new EditBox(this.font, rightX, topY + 60, 75, 20, Component.literal("Rail Hex"));
        this.railColorInput.setMaxLength(6);
        this.railColorInput.setValue(railHex);
        addRenderableWidget(this.railColorInput);

        // Opens the picker for the rail color
        addRenderableWidget(Button.builder(Component.literal("Pick"), b -> openColorPicker(2)).bounds(rightX + 80, topY + 60, 35, 20).build());

        // A toggle locks the rail box and copies the base text once. Later base edits don't reach
        // the rail box, but render and saveAndClose use the base color whenever the box is ticked.
        this.matchBaseCheckbox = Checkbox.builder(Component.literal("Match Base"), this.font)
                .pos(rightX, topY + 88)
                .selected(matchBase)
                .onValueChange((checkbox, selected) -> {
                    this.railColorInput.setEditable(!selected);
                    if (selected) this.railColorInput.setValue(this.beamColorInput.getValue());
                }).build();
        addRenderableWidget(this.matchBaseCheckbox);

        this.railColorInput.setEditable(!matchBase);

        // Save Configuration Action Button
        addRenderableWidget(Button.builder(Component.literal("Save"), b -> saveAndClose()).bounds(rightX, topY + 125, 55, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Cancel"), b -> onClose()).bounds(rightX + 60, topY + 125, 55, 20).build());

        // Build category and style selection buttons
        buildCategoryAndStyleButtons(leftX, topY);
        // Runs last because it needs all three controls. For the empty style it locks both boxes
        // and the checkbox, overriding the rail state set above.
        updateFieldStates();
    }

    /**
     * Formatting codes mark the current category in green and the current style in aqua; each
     * click stores the choice and rebuilds the screen so the markers move.
     */
    private void buildCategoryAndStyleButtons(int leftX, int topY) {
        // Left Sidebar: Manufacturers
        int catY = topY + 20;
        for (String cat : CATEGORIES.keySet()) {
            boolean isSelected = cat.equals(selectedCategory);
            addRenderableWidget(Button.builder(Component.literal((isSelected ? "§a> " : "") + cat), b -> {
                this.selectedCategory = cat;
                // Auto-select first item inside a new category
                Map<String, String> subMap = CATEGORIES.get(cat);
                // Picks the category's first style, so clicking Intamin selects intamin_box.
                this.selectedStyleId = subMap.values().iterator().next();
                this.clearWidgets();
                this.init();
            }).bounds(leftX, catY, 110, 18).build());
            catY += 20;
        }

        // Middle column: styles of the selected category
        int styleY = topY + 20;
        // If the category has no entry, no style buttons are drawn instead of failing.
        Map<String, String> currentSubStyles = CATEGORIES.getOrDefault(selectedCategory, Collections.emptyMap());
        for (var entry : currentSubStyles.entrySet()) {
            String styleName = entry.getKey();
            String styleId = entry.getValue();
            // Compared without case, like findCurrentStyleData, so a stored id in other case still
            // shows as selected.
            boolean isSelected = styleId.equalsIgnoreCase(this.selectedStyleId);
            
            addRenderableWidget(Button.builder(Component.literal((isSelected ? "§b✔ " : "") + styleName), b -> {
                this.selectedStyleId = styleId;
                this.clearWidgets();
                this.init(); 
            }).bounds(leftX + 120, styleY, 120, 18).build());
            styleY += 20;
        }
    }

    /**
     * targetField 1 is base and 2 is rail. Unparseable text starts the picker at white. "FF8000"
     * gives r 255, g 128, b 0, which is hue about 0.084 (30°) with saturation and value 1.
     */
    private void openColorPicker(int targetField) {
        this.activeColorPicker = targetField;
        String hex = (targetField == 1) ? beamColorInput.getValue() : railColorInput.getValue();
        int color = parseHex(hex, 0xFFFFFF);
        
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        float[] hsv = Color.RGBtoHSB(r, g, b, null);
        this.sliderHue = hsv[0];
        this.sliderSat = hsv[1];
        this.sliderVal = hsv[2];

        // Hides every widget so none draw over the overlay.
        setAllWidgetsVisible(false);
    }

    private void closeColorPicker() {
        this.activeColorPicker = 0;
        setAllWidgetsVisible(true);
    }

    /**
     * children() holds every widget added by addRenderableWidget, so this reaches all buttons,
     * boxes and the checkbox.
     */
    private void setAllWidgetsVisible(boolean visible) {
        for (GuiEventListener child : this.children()) {
            if (child instanceof AbstractWidget widget) {
                widget.visible = visible;
            }
        }
    }

    private void updateFieldStates() {
        boolean isNone = "".equals(selectedStyleId);
        boolean matchBase = matchBaseCheckbox.selected();
        beamColorInput.setEditable(!isNone);
        matchBaseCheckbox.active = !isNone;
        railColorInput.setEditable(!isNone && !matchBase);
    }

    /**
     * The first matching id in table order wins; with no match the default fields stay as they
     * are.
     */
    private void findCurrentStyleData(String currentStyleId) {
        for (var catEntry : CATEGORIES.entrySet()) {
            for (var styleEntry : catEntry.getValue().entrySet()) {
                if (styleEntry.getValue().equalsIgnoreCase(currentStyleId)) {
                    this.selectedCategory = catEntry.getKey();
                    this.selectedStyleId = styleEntry.getValue();
                    return;
                }
            }
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        int leftX = this.width / 2 - 190;
        int topY = this.height / 2 - 110;

        // Widgets are drawn first, so the headers and previews below are painted on top of them.
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        if (activeColorPicker == 0) {
            // Column headers
            guiGraphics.drawString(this.font, "§lManufacturer", leftX, topY + 5, 0xFFFFFF);
            guiGraphics.drawString(this.font, "§lTrack Style", leftX + 120, topY + 5, 0xFFFFFF);
            guiGraphics.drawString(this.font, "§lColor Config (Base/Rail)", leftX + 250, topY + 5, 0xFFFFFF);

            int rightX = leftX + 250;
            
            // 1. 实时获取并绘制基础色预览方块
            int beamColor = parseHex(beamColorInput.getValue(), 0xFFFFFF);
            // parseHex always sets alpha to FF; a plain 24-bit color would have alpha 0 and the
            // preview fill would be fully transparent.
            guiGraphics.fill(rightX + 120, topY + 20, rightX + 138, topY + 40, 0xFF000000); // 外边框
            guiGraphics.fill(rightX + 121, topY + 21, rightX + 137, topY + 39, beamColor); // 颜色预览

            // 2. 实时获取并绘制轨道色预览方块
            int railColor = (matchBaseCheckbox.selected()) ? beamColor : parseHex(railColorInput.getValue(), beamColor);
            // When matched, the rail preview shows the base color, and unparseable rail text also
            // falls back to the base color.
            guiGraphics.fill(rightX + 120, topY + 60, rightX + 138, topY + 80, 0xFF000000); // 外边框
            guiGraphics.fill(rightX + 121, topY + 61, rightX + 137, topY + 79, railColor); // 颜色预览

        } else {
            // Render Overlay Dialog Box View
            renderColorPickerOverlay(guiGraphics, mouseX, mouseY);
        }
    }

    private void renderColorPickerOverlay(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // The overlay is 190 by 130 and centred. Its offsets must match the hit boxes in
        // mouseClicked or clicks will miss the drawn controls.
        int popupX = (this.width / 2) - 95;
        int popupY = (this.height / 2) - 65;
        int popupWidth = 190;
        
        // 全屏背后覆盖阴影，保证上层 GUI 不做干扰，实现严格悬空
        guiGraphics.fill(0, 0, this.width, this.height, 0xA0000000);
        
        // 调色板主体背景与深灰色边框
        guiGraphics.fill(popupX, popupY, popupX + popupWidth, popupY + 130, 0xFF181818);
        // Filled one pixel inside the outer rectangle, which leaves a dark border.
        guiGraphics.fill(popupX + 1, popupY + 1, popupX + popupWidth - 1, popupY + 129, 0xFF2A2A2A);

        guiGraphics.drawString(this.font, "HSV Color Picker", popupX + 10, popupY + 10, 0xFFFFFF);

        // Close Button on Color Picker
        guiGraphics.fill(popupX + 170, popupY + 6, popupX + 184, popupY + 20, 0xFFC0392B);
        guiGraphics.drawString(this.font, "X", popupX + 174, popupY + 9, 0xFFFFFF);

        // HSBtoRGB returns the color with alpha FF, so it can be filled directly.
        int currentRgb = Color.HSBtoRGB(sliderHue, sliderSat, sliderVal);
        // 右上角渲染即时颜色预览方块
        guiGraphics.fill(popupX + 135, popupY + 30, popupX + 175, popupY + 70, 0xFF000000);
        guiGraphics.fill(popupX + 136, popupY + 31, popupX + 174, popupY + 69, currentRgb);

        // 将数值转换成角度与百分比显示
        int hueDegrees = (int)(sliderHue * 360);
        int satPercent = (int)(sliderSat * 100);
        int valPercent = (int)(sliderVal * 100);

        // 划出并清晰标注三个调节杠
        drawHueSlider(guiGraphics, popupX + 10, popupY + 30, "Hue: " + hueDegrees + "°", sliderHue);
        drawSlider(guiGraphics, popupX + 10, popupY + 50, "Sat: " + satPercent + "%", sliderSat, 0xFFE67E22);
        drawSlider(guiGraphics, popupX + 10, popupY + 70, "Val: " + valPercent + "%", sliderVal, 0xFFF1C40F);

        // 选完颜色后做确认的按钮
        guiGraphics.fill(popupX + 10, popupY + 98, popupX + 180, popupY + 118, 0xFF27AE60);
        guiGraphics.drawString(this.font, "Apply Color", popupX + 65, popupY + 103, 0xFFFFFF);

        // The drag is applied while drawing, using the same bar start as the drawn sliders, so the
        // handle follows the mouse every frame.
        if (isDraggingSlider && activeSliderIndex >= 0) {
            updateSliderFromMouse(mouseX, popupX + 10);
        }
    }

    /**
     * The bar is 70 px wide and starts 50 px right of the label. Column i is painted at hue i/70
     * with full saturation and value, and a 4 px white handle is centred at value*70.
     */
    private void drawHueSlider(GuiGraphics guiGraphics, int x, int y, String label, float value) {
        guiGraphics.drawString(this.font, label, x, y, 0xFFFFFF);
        int barX = x + 50, barY = y + 2, barWidth = 70;
        for(int i = 0; i < barWidth; i++) {
            float h = (float) i / barWidth;
            int rgb = Color.HSBtoRGB(h, 1.0f, 1.0f);
            guiGraphics.fill(barX + i, barY, barX + i + 1, barY + 6, rgb);
        }
        int fillWidth = (int)(value * barWidth);
        guiGraphics.fill(barX + fillWidth - 2, barY - 2, barX + fillWidth + 2, barY + 8, 0xFFFFFFFF);
    }

    /**
     * A dark 70 px track is filled from the left up to value*70 in barColor, with the same 4 px
     * handle as the hue bar.
     */
    private void drawSlider(GuiGraphics guiGraphics, int x, int y, String label, float value, int barColor) {
        guiGraphics.drawString(this.font, label, x, y, 0xFFFFFF);
        int barX = x + 50, barY = y + 2, barWidth = 70;
        guiGraphics.fill(barX, barY, barX + barWidth, barY + 6, 0xFF101010); // Dark underline
        
        int fillWidth = (int)(value * barWidth);
        guiGraphics.fill(barX, barY, barX + fillWidth, barY + 6, barColor); // Colour layer bar
        guiGraphics.fill(barX + fillWidth - 2, barY - 2, barX + fillWidth + 2, barY + 8, 0xFFFFFFFF); // White Head
    }

    /**
     * Maps x linearly onto the bar, so mouseX at barX+35 gives 0.5. The clamp holds drags past
     * either end at 0 or 1.
     */
    private void updateSliderFromMouse(double mouseX, int sliderStartX) {
        int barX = sliderStartX + 50;
        int barWidth = 70;
        float val = (float) ((mouseX - barX) / barWidth);
        val = Math.max(0.0f, Math.min(1.0f, val)); // Clamp to [0, 1]

        if (activeSliderIndex == 0) sliderHue = val;
        else if (activeSliderIndex == 1) sliderSat = val;
        else if (activeSliderIndex == 2) sliderVal = val;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // While the picker is open every click is consumed. The bar hit boxes start at popupX+60,
        // the same place as the drawn bars (popupX+10 plus 50), and each covers a 12 px band
        // around the bar rows at +30, +50 and +70.
        if (activeColorPicker > 0) {
            int popupX = (this.width / 2) - 95;
            int popupY = (this.height / 2) - 65;

            // Close Button Check
            if (mouseX >= popupX + 170 && mouseX <= popupX + 184 && mouseY >= popupY + 6 && mouseY <= popupY + 20) {
                closeColorPicker();
                return true;
            }

            // Slider Area Capture Mapping
            int barX = popupX + 60;
            int barWidth = 70;
            if (mouseX >= barX && mouseX <= barX + barWidth) {
                if (mouseY >= popupY + 28 && mouseY <= popupY + 40) {
                    activeSliderIndex = 0; isDraggingSlider = true; updateSliderFromMouse(mouseX, popupX + 10); return true;
                }
                if (mouseY >= popupY + 48 && mouseY <= popupY + 60) {
                    activeSliderIndex = 1; isDraggingSlider = true; updateSliderFromMouse(mouseX, popupX + 10); return true;
                }
                if (mouseY >= popupY + 68 && mouseY <= popupY + 80) {
                    activeSliderIndex = 2; isDraggingSlider = true; updateSliderFromMouse(mouseX, popupX + 10); return true;
                }
            }

            // Confirm Application Click
            if (mouseX >= popupX + 10 && mouseX <= popupX + 180 && mouseY >= popupY + 98 && mouseY <= popupY + 118) {
                // The mask drops alpha so the format gives exactly six digits; hue 0 with
                // saturation and value 1 yields "FF0000".
                int rgb = Color.HSBtoRGB(sliderHue, sliderSat, sliderVal) & 0xFFFFFF;
                String hex = String.format("%06X", rgb);
                if (activeColorPicker == 1) {
                    beamColorInput.setValue(hex);
                    // Keeps the rail text in step when matched, so that unticking later starts
                    // from the same color.
                    if (matchBaseCheckbox.selected()) railColorInput.setValue(hex);
                } else if (activeColorPicker == 2) {
                    railColorInput.setValue(hex);
                }
                closeColorPicker();
                return true;
            }
            return true; // Prevent interactions passing down to underlying component fields
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Any release ends the drag, even one outside a bar.
        isDraggingSlider = false;
        activeSliderIndex = -1;
        return super.mouseReleased(mouseX, mouseY, button);
    }

    /**
     * For the empty style it sends id "" with beam and rail both 0. Otherwise a matched or
     * unparseable rail takes the beam color. Sent colors keep parseHex's FF alpha, so "12AB34"
     * goes out as 0xFF12AB34. The screen closes right after sending.
     */
    private void saveAndClose() {
        boolean isNone = "".equals(selectedStyleId);
        String styleId = isNone ? "" : selectedStyleId;
        int beamColor = isNone ? 0 : parseHex(beamColorInput.getValue(), 0xFFFFFF);
        boolean matchBase = matchBaseCheckbox.selected();
        int railColor = isNone ? beamColor : (matchBase ? beamColor : parseHex(railColorInput.getValue(), beamColor));

        PacketDistributor.sendToServer(new C2SUpdateCoasterToolPacket(styleId, beamColor, railColor, matchBase));
        this.onClose();
    }

    private int parseHex(String input, int defaultColor) {
        // Null or blank input gives the default with alpha forced to FF.
        if (input == null || input.isBlank()) return defaultColor | 0xFF000000;
        try {
            // Strips "#" and "0x", then parses as base 16. Casting to int keeps the low 32 bits
            // and the alpha is forced opaque, so "#00ff00" gives 0xFF00FF00 and non-hex text gives
            // the default.
            String clean = input.replace("#", "").replace("0x", "").trim();
            return ((int) Long.parseLong(clean, 16)) | 0xFF000000;
        } catch (NumberFormatException e) { return defaultColor | 0xFF000000; }
    }

    /**
     * Returning false keeps a singleplayer world running while the screen is open.
     */
    @Override
    public boolean isPauseScreen() { return false; }
}
