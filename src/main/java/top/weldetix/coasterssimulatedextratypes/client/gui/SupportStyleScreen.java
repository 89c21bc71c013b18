/*
 * A client screen that lets a player pick an anchor style and anchor and girder colors for a tool
 * item, then sends the choice to the server. init reads the item's custom data and builds the
 * widgets; pressing a style button clears and rebuilds them, and init keeps current field text and
 * checkbox state across rebuilds. When activeColorPicker is nonzero, render draws an HSV picker
 * overlay instead of the normal labels and swatches, and the normal widgets are hidden.
 * mouseClicked hit-tests the overlay by hand, so its coordinates must match those drawn in
 * renderColorPickerOverlay. Save parses the hex fields and sends a C2SUpdateSupportToolPacket.
 */
package top.weldetix.coasterssimulatedextratypes.client.gui;

import java.awt.Color;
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

import top.weldetix.coasterssimulatedextratypes.network.C2SUpdateSupportToolPacket;

/**
 * The widget fields and picker state are instance state, so they survive the clearWidgets and init
 * rebuilds triggered by the style buttons.
 */
public class SupportStyleScreen extends Screen {

    /**
     * Only read, in init; this screen never writes to the stack, and changes reach the server
     * through the packet.
     */
    private final ItemStack toolStack;

    // Available anchor styles: display name -> style ID
    private static final Map<String, String> STYLES = new LinkedHashMap<>() {{
        // LinkedHashMap keeps insertion order, so buttons appear top to bottom in this order. Only
        // "circular" and "square" enable the color fields.
        put("None (Default)", "none");
        put("Invisible", "invisible");
        put("Circular", "circular");
        put("Square", "square");
    }};

    /**
     * Used when the stored AnchorStyle is empty or absent.
     */
    private String selectedStyleId = "circular";

    /**
     * Lets the stored style override the selection only on the first init. Later rebuilds keep the
     * player's choice.
     */
    private boolean isInitialized = false;

    // UI Components
    private EditBox anchorColorInput;
    private EditBox girderColorInput;
    private Checkbox matchSupportCheckbox;

    // Custom Color Picker State
    private int activeColorPicker = 0; // 0: none, 1: Anchor(Support), 2: Girder
    /**
     * Hue, saturation and value each lie in 0 to 1, as Color.HSBtoRGB expects.
     * updateSliderFromMouse clamps them to that range.
     */
    private float sliderHue = 0f;
    private float sliderSat = 1f;
    private float sliderVal = 1f;

    // Dragging sliders
    private boolean isDraggingSlider = false;
    /**
     * Reset to -1 on every mouse release, which stops render from moving a slider.
     */
    private int activeSliderIndex = -1; // 0: hue, 1: sat, 2: val

    public SupportStyleScreen(ItemStack stack) {
        super(Component.literal("Anchor Style Configurator"));
        this.toolStack = stack;
    }

    @Override
    protected void init() {
        // render computes the same origin. Change both together or the labels and swatches drift
        // from the widgets.
        int leftX = this.width / 2 - 190;
        int topY = this.height / 2 - 80;

        // Only read here, to seed the style, colors and checkbox.
        CompoundTag tag = toolStack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();

        if (!isInitialized) {
            String currentStyle = tag.getString("AnchorStyle");
            if (currentStyle != null && !currentStyle.isEmpty()) {
                this.selectedStyleId = currentStyle;
            }
            isInitialized = true;
        }

        // Read colors
        int currentAnchor = tag.contains("AnchorColor") ? tag.getInt("AnchorColor") : 0xFFFFFF;
        // With no stored girder color, the girder falls back to the anchor color, which itself
        // defaults to white.
        int currentGirder = tag.contains("GirderColor") ? tag.getInt("GirderColor") : currentAnchor;
        // An earlier checkbox's state carries over, like the boxes' text below.
        boolean matchSupport = this.matchSupportCheckbox != null ? this.matchSupportCheckbox.selected()
                : tag.contains("MatchSupportColor") ? tag.getBoolean("MatchSupportColor") : true;

        // The color column starts 170 px right, clearing the 140 px wide style buttons.
        int rightX = leftX + 170;

        // 1. Anchor Color
        String anchorHex = this.anchorColorInput != null ? this.anchorColorInput.getValue() : String.format("%06X", (0xFFFFFF & currentAnchor));
        // On the first build the text comes from the tag, e.g. 0xFF8000 gives "FF8000". The mask
        // keeps it to six digits. On rebuilds the typed text is kept instead.
        this.anchorColorInput = new EditBox(this.font, rightX, topY + 20, 75, 20, Component.literal("Anchor Hex"));
        // Six characters fit the %06X format exactly. A "#" prefix would crowd out a digit.
        this.anchorColorInput.setMaxLength(6);
        this.anchorColorInput.setValue(anchorHex);
        this.addRenderableWidget(this.anchorColorInput);

        this.addRenderableWidget(Button.builder(Component.literal("Pick"), b -> openColorPicker(1))
                .bounds(rightX + 80, topY + 20, 35, 20).build());

        // 2. Girder Color
        String girderHex = this.girderColorInput != null ? this.girderColorInput.getValue() : String.format("%06X", (0xFFFFFF & currentGirder));
        this.girderColorInput = new EditBox(this.font, rightX, topY + 60, 75, 20, Component.literal("Girder Hex"));
        this.girderColorInput.setMaxLength(6);
        this.girderColorInput.setValue(girderHex);
        this.addRenderableWidget(this.girderColorInput);

        this.addRenderableWidget(Button.builder(Component.literal("Pick"), b -> openColorPicker(2))
                .bounds(rightX + 80, topY + 60, 35, 20).build());

        // 3. Match Anchor Checkbox
        this.matchSupportCheckbox = Checkbox.builder(Component.literal("Match Anchor"), this.font)
                .pos(rightX, topY + 88)
                .selected(matchSupport)
                .onValueChange((checkbox, selected) -> {
                    // Ticking locks the girder box and copies the anchor text once. Later anchor
                    // edits are not copied, but render and saveAndClose use the anchor color
                    // directly while matching.
                    girderColorInput.setEditable(!selected);
                    if (selected) {
                        girderColorInput.setValue(anchorColorInput.getValue());
                    }
                })
                .build();
        this.addRenderableWidget(this.matchSupportCheckbox);

        // 4. Save Button
        this.addRenderableWidget(Button.builder(Component.literal("Save"), b -> saveAndClose())
                .bounds(rightX, topY + 125, 55, 20).build());

        // 5. Cancel Button
        this.addRenderableWidget(Button.builder(Component.literal("Cancel"), b -> onClose())
                .bounds(rightX + 60, topY + 125, 55, 20).build());

        // Build style selection buttons
        buildStyleButtons(leftX, topY);
        // Must run after all three inputs exist, since it dereferences each of them.
        updateFieldStates();
    }

    private void buildStyleButtons(int leftX, int topY) {
        int btnY = topY + 20;
        for (Map.Entry<String, String> entry : STYLES.entrySet()) {
            String styleName = entry.getKey();
            String styleId = entry.getValue();

            // Case is ignored, so a stored "Circular" still marks the Circular button.
            boolean isSelected = styleId.equalsIgnoreCase(selectedStyleId);
            // The §a formatting code draws the marker and name in green.
            this.addRenderableWidget(Button.builder(Component.literal((isSelected ? "§a> " : "") + styleName), b -> {
                this.selectedStyleId = styleId;
                // Rebuild widgets to update the "> " selection indicator
                this.clearWidgets();
                // The input fields are not nulled first, so init reuses their text and the
                // checkbox state.
                this.init();
            }).bounds(leftX, btnY, 140, 20).build());
            // 20 px buttons plus a 4 px gap, so the four styles span topY+20 to topY+112.
            btnY += 24;
        }
    }

    private void updateFieldStates() {
        // The same circular/square rule appears in saveAndClose; keep the two in step.
        boolean hasColors = "circular".equalsIgnoreCase(selectedStyleId);
        if ("square".equalsIgnoreCase(selectedStyleId)) {
            hasColors = true;
        }

        boolean matchSupport = matchSupportCheckbox.selected();

        anchorColorInput.setEditable(hasColors);
        // Inactive, the checkbox is still drawn but ignores clicks.
        matchSupportCheckbox.active = hasColors;
        girderColorInput.setEditable(hasColors && !matchSupport);
    }

    private void openColorPicker(int targetField) {
        this.activeColorPicker = targetField;

        // Parse current hex value to initialize HSV sliders
        String hex = (targetField == 1) ? anchorColorInput.getValue() : girderColorInput.getValue();
        // parseHex sets alpha, and the shifts keep only the RGB bytes. For example, "FF8000" gives
        // r=255, g=128, b=0, so hue is about 0.084 (30°), saturation 1 and value 1.
        int color = parseHex(hex, 0xFFFFFF);
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;

        float[] hsb = Color.RGBtoHSB(r, g, b, null);
        this.sliderHue = hsb[0];
        this.sliderSat = hsb[1];
        this.sliderVal = hsb[2];

        // Hide master UI
        setAllWidgetsVisible(false);
    }

    private void closeColorPicker() {
        this.activeColorPicker = 0;
        setAllWidgetsVisible(true);
    }

    private void setAllWidgetsVisible(boolean visible) {
        // Only AbstractWidget children have a visible flag. Hidden widgets are neither drawn by
        // super.render nor clickable.
        for (GuiEventListener child : this.children()) {
            if (child instanceof AbstractWidget widget) {
                widget.visible = visible;
            }
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        int leftX = this.width / 2 - 190;
        int topY = this.height / 2 - 80;

        // Widgets are drawn first, so the labels, swatches and overlay that follow paint over
        // them.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        if (activeColorPicker == 0) {
            // Draw UI text (only when standard tool panel is visible)
            guiGraphics.drawString(this.font, "§lType", leftX, topY + 5, 0xFFFFFF);

            guiGraphics.drawString(this.font, "§lColor Config (Anchor/Girder)", leftX + 170, topY + 5, 0xFFFFFF);

            // Draw current preview swatches
            int rightX = leftX + 170;
            int anchorColor = parseHex(anchorColorInput.getValue(), 0xFFFFFF);
            // While matching, the girder swatch shows the anchor color whatever the girder box
            // holds. An unparsable girder hex also falls back to the anchor color.
            int girderColor = matchSupportCheckbox.selected() ? anchorColor : parseHex(girderColorInput.getValue(), anchorColor);

            // An 18x20 black rectangle with a 16x18 color fill inset by one pixel gives a 1 px
            // frame.
            guiGraphics.fill(rightX + 120, topY + 20, rightX + 138, topY + 40, 0xFF000000);
            guiGraphics.fill(rightX + 121, topY + 21, rightX + 137, topY + 39, anchorColor);

            guiGraphics.fill(rightX + 120, topY + 60, rightX + 138, topY + 80, 0xFF000000);
            guiGraphics.fill(rightX + 121, topY + 61, rightX + 137, topY + 79, girderColor);
        } else {
            // Draw custom color picker dialog
            renderColorPickerOverlay(guiGraphics, mouseX, mouseY);
        }
    }

    private void renderColorPickerOverlay(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int popupW = 190;
        int popupH = 130;
        // With a 190x130 popup this yields width/2 - 95 and height/2 - 65, the offsets
        // mouseClicked hardcodes.
        int popupX = this.width / 2 - popupW / 2;
        int popupY = this.height / 2 - popupH / 2;

        // Dim background
        guiGraphics.fill(0, 0, this.width, this.height, 0xA0000000);

        // Dark panel background
        guiGraphics.fill(popupX, popupY, popupX + popupW, popupY + popupH, 0xFF181818);
        guiGraphics.fill(popupX + 1, popupY + 1, popupX + popupW - 1, popupY + popupH - 1, 0xFF2A2A2A);

        // Title
        guiGraphics.drawString(this.font, "HSV Color Picker", popupX + 10, popupY + 10, 0xFFFFFF);

        // Close Button [X]
        int closeBtnX = popupX + popupW - 20;
        // The box spans popupX+170..184 and popupY+6..20, the same bounds tested in mouseClicked.
        int closeBtnY = popupY + 6;
        guiGraphics.fill(closeBtnX, closeBtnY, closeBtnX + 14, closeBtnY + 14, 0xFFC0392B);
        guiGraphics.drawString(this.font, "X", closeBtnX + 4, closeBtnY + 3, 0xFFFFFF);

        // Preview Swatch
        int currentRgb = Color.HSBtoRGB(sliderHue, sliderSat, sliderVal);
        guiGraphics.fill(popupX + 135, popupY + 30, popupX + 175, popupY + 70, 0xFF000000);
        guiGraphics.fill(popupX + 136, popupY + 31, popupX + 174, popupY + 69, currentRgb);

        // Casting truncates, so a hue of 0.084 shows as 30°.
        int currH = (int)(sliderHue * 360);
        int currS = (int)(sliderSat * 100);
        int currV = (int)(sliderVal * 100);

        // Draw Sliders
        drawHueSlider(guiGraphics, popupX + 10, popupY + 30, "Hue: " + currH + "°", sliderHue);
        drawSlider(guiGraphics, popupX + 10, popupY + 50, "Sat: " + currS + "%", sliderSat, 0xFFE67E22);
        drawSlider(guiGraphics, popupX + 10, popupY + 70, "Val: " + currV + "%", sliderVal, 0xFFF1C40F);

        // Apply Button
        int applyBtnY = popupY + 98;
        // The bar spans popupX+10..180 and popupY+98..118, matching the apply hit test.
        guiGraphics.fill(popupX + 10, applyBtnY, popupX + 180, applyBtnY + 20, 0xFF27AE60);
        guiGraphics.drawString(this.font, "Apply Color", popupX + 65, applyBtnY + 5, 0xFFFFFF);

        // Handle sliders dragging
        if (isDraggingSlider && activeSliderIndex >= 0) {
            updateSliderFromMouse(mouseX, popupX + 10);
        }
    }

    private void drawHueSlider(GuiGraphics guiGraphics, int x, int y, String label, float value) {
        guiGraphics.drawString(this.font, label, x, y, 0xFFFFFF);
        int barX = x + 50;
        int barY = y + 2;
        int barW = 70;

        // 70 one-pixel columns, each with hue i/70 at full saturation and value.
        for (int i = 0; i < barW; i++) {
            float h = (float) i / barW;
            int rgb = Color.HSBtoRGB(h, 1f, 1f);
            guiGraphics.fill(barX + i, barY, barX + i + 1, barY + 6, rgb);
        }

        int fillW = (int)(value * barW);
        // A 4 px thumb centered on value*70. At 1.0 it sits at barX+68..72, past the bar's right
        // edge.
        guiGraphics.fill(barX + fillW - 2, barY - 2, barX + fillW + 2, barY + 8, 0xFFFFFFFF);
    }

    private void drawSlider(GuiGraphics guiGraphics, int x, int y, String label, float value, int barColor) {
        guiGraphics.drawString(this.font, label, x, y, 0xFFFFFF);
        int barX = x + 50;
        int barY = y + 2;
        int barW = 70;

        guiGraphics.fill(barX, barY, barX + barW, barY + 6, 0xFF101010);
        int fillW = (int)(value * barW);
        guiGraphics.fill(barX, barY, barX + fillW, barY + 6, barColor);
        guiGraphics.fill(barX + fillW - 2, barY - 2, barX + fillW + 2, barY + 8, 0xFFFFFFFF);
    }

    private void updateSliderFromMouse(double mouseX, int sliderStartX) {
        int barX = sliderStartX + 50;
        int barW = 70;
        // For example, a mouse at barX+35 gives 0.5, and anything left of the bar clamps to 0.
        float val = (float)((mouseX - barX) / barW);
        val = Math.max(0f, Math.min(1f, val));
        if (activeSliderIndex == 0) sliderHue = val;
        else if (activeSliderIndex == 1) sliderSat = val;
        else if (activeSliderIndex == 2) sliderVal = val;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (activeColorPicker > 0) {
            // These must equal popupX and popupY in renderColorPickerOverlay.
            int popupX = this.width / 2 - 95;
            int popupY = this.height / 2 - 65;
            if (mouseX >= popupX + 170 && mouseX <= popupX + 184 && mouseY >= popupY + 6 && mouseY <= popupY + 20) {
                closeColorPicker();
                return true;
            }

            // popupX+60 is popupX+10 plus the 50 px label offset used by both slider draw methods.
            int barX = popupX + 60;
            if (mouseX >= barX && mouseX <= barX + 70) {
                // Each band runs from 2 px above the label row to the bottom of the thumb, e.g.
                // popupY+28..40 for hue, whose bar lies at +32..+38.
                if (mouseY >= popupY + 28 && mouseY <= popupY + 40) { activeSliderIndex = 0; isDraggingSlider = true; updateSliderFromMouse(mouseX, popupX + 10); return true; }
                if (mouseY >= popupY + 48 && mouseY <= popupY + 60) { activeSliderIndex = 1; isDraggingSlider = true; updateSliderFromMouse(mouseX, popupX + 10); return true; }
                if (mouseY >= popupY + 68 && mouseY <= popupY + 80) { activeSliderIndex = 2; isDraggingSlider = true; updateSliderFromMouse(mouseX, popupX + 10); return true; }
            }

            if (mouseX >= popupX + 10 && mouseX <= popupX + 180 && mouseY >= popupY + 98 && mouseY <= popupY + 118) {
                // Masking off alpha keeps %06X to six digits.
                int rgb = Color.HSBtoRGB(sliderHue, sliderSat, sliderVal) & 0xFFFFFF;
                String hex = String.format("%06X", rgb);
                if (activeColorPicker == 1) {
                    anchorColorInput.setValue(hex);
                    // Keeps the girder box equal to the anchor box while matching is on.
                    if (matchSupportCheckbox.selected()) {
                        girderColorInput.setValue(hex);
                    }
                } else if (activeColorPicker == 2) {
                    girderColorInput.setValue(hex);
                }
                closeColorPicker();
                return true;
            }

            // Clicks anywhere else are swallowed while the picker is open, so the hidden widgets
            // never receive them.
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Any button's release ends a drag.
        isDraggingSlider = false;
        activeSliderIndex = -1;
        return super.mouseReleased(mouseX, mouseY, button);
    }

    private void saveAndClose() {
        String styleId = this.selectedStyleId;
        boolean hasColors = "circular".equalsIgnoreCase(styleId);
        if ("square".equalsIgnoreCase(styleId)) hasColors = true;

        // Styles without colors send 0 for both colors. matchSupport is still sent as set.
        int anchorColor = hasColors ? parseHex(anchorColorInput.getValue(), 0xFFFFFF) : 0;
        boolean matchSupport = matchSupportCheckbox.selected();
        // Matching sends the anchor color as the girder color, ignoring the girder box.
        int girderColor = hasColors ? (matchSupport ? anchorColor : parseHex(girderColorInput.getValue(), anchorColor)) : 0;

        PacketDistributor.sendToServer(new C2SUpdateSupportToolPacket(styleId, anchorColor, girderColor, matchSupport));
        this.onClose();
    }

    private int parseHex(String input, int defaultColor) {
        if (input == null || input.isBlank()) return defaultColor | 0xFF000000;
        try {
            // Removes every "#" and "0x", so "#FF8000" and "0xFF8000" both parse.
            String clean = input.replace("#", "").replace("0x", "").trim();
            // Parsing as a long keeps values above 7FFFFFFF from throwing. OR-ing 0xFF000000
            // forces full alpha so fill draws the color. For example, "FF8000" becomes 0xFFFF8000.
            // A blank input returns defaultColor with full alpha.
            return (int) Long.parseLong(clean, 16) | 0xFF000000;
        } catch (NumberFormatException e) {
            // Input that is not hex, such as "GG", yields the default color with full alpha.
            return (defaultColor | 0xFF000000);
        }
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the screen is open.
        return false;
    }
}
