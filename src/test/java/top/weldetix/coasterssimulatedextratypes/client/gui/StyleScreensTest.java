/*
 * Opens each tool's style screen by using the held tool in air, drives it with clicks and typing
 * through ScreenDriver, and checks the custom data and custom name that saving leaves on the
 * server player's main-hand stack. Each test walks one chain of open, edit and save steps on a
 * single stack, so every step starts from what the step before saved. Labels are matched with
 * colour codes stripped, but the markers "> " and "✔ " are part of the label text.
 */
package top.weldetix.coasterssimulatedextratypes.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static top.weldetix.coasterssimulatedextratypes.TestHost.data;
import static top.weldetix.coasterssimulatedextratypes.TestHost.tag;
import static top.weldetix.coasterssimulatedextratypes.client.gui.ScreenDriver.box;
import static top.weldetix.coasterssimulatedextratypes.client.gui.ScreenDriver.checkbox;
import static top.weldetix.coasterssimulatedextratypes.client.gui.ScreenDriver.click;
import static top.weldetix.coasterssimulatedextratypes.client.gui.ScreenDriver.clickAt;
import static top.weldetix.coasterssimulatedextratypes.client.gui.ScreenDriver.screen;
import static top.weldetix.coasterssimulatedextratypes.client.gui.ScreenDriver.type;
import static top.weldetix.coasterssimulatedextratypes.client.gui.ScreenDriver.widget;

import java.awt.Color;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import top.weldetix.coasterssimulatedextratypes.TestHost;

/** The two style editors, used by clicks and keys, saved to the server's tool. */
class StyleScreensTest {
    @BeforeEach
    void reset() {
        TestHost.reset();
    }

    /**
     * Reads the server's stack, so a value shows here only once the screen's save has reached the
     * server.
     */
    private static ItemStack tool() {
        return TestHost.serverPlayer().getMainHandItem();
    }

    private static String name() {
        var name = tool().get(DataComponents.CUSTOM_NAME);
        // null when the stack has no custom name, which is how a cleared style shows.
        return name == null ? null : name.getString();
    }

    /**
     * Formats an HSB colour as six upper-case hex digits with alpha dropped, e.g. hue 0,
     * saturation 1, value 1 gives "FF0000".
     */
    private static String hex(float h, float s, float v) {
        return String.format("%06X", Color.HSBtoRGB(h, s, v) & 0xFFFFFF);
    }

    @Test
    void coasterStyleEditor() throws Exception {
        TestHost.hold(TestHost.COASTER, new CompoundTag());
        TestHost.useInAir();
        assertInstanceOf(CoasterStyleScreen.class, screen());
        // The selected base style carries the "> " marker and the §a colour; with no stored style
        // that is Default.
        assertEquals("§a> Default", widget("> Default").getMessage().getString(), "no stored style shows None");
        click("Intamin");
        click("Tri Truss");
        type(0, "3366FF");
        // Match Base copies the base colour into the rail box, index 1, and makes that box
        // read-only.
        click("Match Base");
        assertEquals("3366FF", box(1).getValue());
        assertFalse(box(1).isEditable());
        ScreenDriver.savePng("coaster_style_screen");
        click("Save");
        assertNull(screen());
        // Saved colours gain full alpha, so the typed 3366FF is stored as 0xFF3366FF, under both
        // the short and the Coaster-prefixed keys.
        assertEquals(tag("Style", "intamin_triangular", "CoasterStyle", "intamin_triangular", "BeamColor", 0xFF3366FF, "CoasterBeamColor", 0xFF3366FF,
                "RailColor", 0xFF3366FF, "CoasterRailColor", 0xFF3366FF, "MatchBaseColor", true), data(tool()));
        assertEquals("§fCoaster Style - §aIntamin Tri", name());

        TestHost.useInAir();
        // Reopening reads the saved data back: the chosen variant shows "✔ " in §b and the base
        // style "> " in §a.
        assertEquals("§b✔ Tri Truss", widget("✔ Tri Truss").getMessage().getString());
        assertEquals("§a> Intamin", widget("> Intamin").getMessage().getString());
        assertEquals("3366FF", box(0).getValue());
        assertTrue(checkbox().selected());
        // Turning Match Base off and then clicking the already chosen variant must leave the box
        // unticked; the next Match Base click ticks it again for the picker steps.
        click("Match Base");
        click("✔ Tri Truss");
        assertFalse(checkbox().selected(), "a style click keeps the unsaved toggle");
        click("Match Base");

        // HSV picker over the base colour: click hue at its middle, drag value to its middle.
        click("Pick");
        // While the picker is open every widget is hidden.
        assertTrue(ScreenDriver.widgets().stream().noneMatch(w -> w.visible));
        // The picker's origin, centred on the screen; every click below is an offset from it.
        int px = screen().width / 2 - 95, py = screen().height / 2 - 65;
        clickAt(px + 60 + 35, py + 34);
        // The drag is a press at one x and a release 35 to the right, with a render at the release
        // point between them.
        screen().mouseClicked(px + 60, py + 74, 0);
        ScreenDriver.render(px + 60 + 35, py + 74);
        screen().mouseReleased(px + 60 + 35, py + 74, 0);
        ScreenDriver.savePng("coaster_style_picker");
        // After this click the base box holds the picked colour, as the next checks show.
        clickAt(px + 100, py + 108);
        // The clicks set hue and value to 0.5 but leave saturation as it was for 3366FF, so the
        // expected hex is built from hue 0.5, that saturation and value 0.5.
        float sat = Color.RGBtoHSB(0x33, 0x66, 0xFF, null)[1];
        assertEquals(hex(0.5f, sat, 0.5f), box(0).getValue());
        assertEquals(box(0).getValue(), box(1).getValue(), "the locked rail box follows");
        click("Pick");
        clickAt(px + 177, py + 13);
        assertTrue(widget("Save").visible, "X closes the picker");

        // After the eight backspaces the box holds only "ZZ", which is not hex.
        type(0, "ZZ");
        click("Save");
        assertEquals(0xFFFFFFFF, data(tool()).getInt("BeamColor"), "bad hex falls back to white");

        TestHost.useInAir();
        click("Arrow");
        click("Cancel");
        assertEquals("intamin_triangular", data(tool()).getString("Style"), "cancel changes nothing");

        TestHost.useInAir();
        // Default disables the colour box and the Match Base checkbox; saving then removes the
        // style and colour keys and the custom name.
        click("Default");
        assertFalse(box(0).isEditable());
        assertFalse(checkbox().active);
        click("Save");
        CompoundTag cleared = data(tool());
        assertFalse(cleared.contains("Style") || cleared.contains("CoasterStyle") || cleared.contains("BeamColor") || cleared.contains("RailColor"));
        assertNull(name());
    }

    @Test
    void anchorStyleEditor() throws Exception {
        TestHost.hold(TestHost.ANCHOR, new CompoundTag());
        TestHost.useInAir();
        assertInstanceOf(SupportStyleScreen.class, screen());
        // A fresh anchor tool opens on Circular with Match Anchor ticked and the girder box
        // locked.
        assertEquals("§a> Circular", widget("> Circular").getMessage().getString());
        assertTrue(checkbox().selected());
        assertFalse(box(1).isEditable());
        // Unticking unlocks box 1 so each colour can be typed on its own.
        click("Match Anchor");
        type(0, "FF8000");
        type(1, "00FF00");
        ScreenDriver.savePng("anchor_style_screen");
        click("Save");
        // MatchSupportColor is the key behind the Match Anchor box; colours gain full alpha as in
        // the coaster editor, FF8000 becoming 0xFFFF8000.
        assertEquals(tag("AnchorStyle", "circular", "AnchorColor", 0xFFFF8000, "GirderColor", 0xFF00FF00, "MatchSupportColor", false), data(tool()));
        assertEquals("§fAnchor Style - §aCircular", name());

        TestHost.useInAir();
        assertEquals("FF8000", box(0).getValue());
        assertEquals("00FF00", box(1).getValue());
        assertFalse(checkbox().selected());
        // Ticking copies the anchor colour into the girder box at once, before any save.
        click("Match Anchor");
        assertEquals("FF8000", box(1).getValue());
        click("Square");
        assertTrue(checkbox().selected(), "a style click keeps the unsaved toggle");
        click("Pick");
        int px = screen().width / 2 - 95, py = screen().height / 2 - 65;
        // This click leaves saturation at 0, and the next applies the colour; with value 1 any hue
        // then gives FFFFFF, which the locked girder box copies.
        clickAt(px + 60, py + 54);
        clickAt(px + 100, py + 108);
        assertEquals(hex(Color.RGBtoHSB(0xFF, 0x80, 0, null)[0], 0f, 1f), box(0).getValue(), "saturation 0 gives white");
        assertEquals("FFFFFF", box(1).getValue());
        click("Save");
        assertEquals(tag("AnchorStyle", "square", "AnchorColor", 0xFFFFFFFF, "GirderColor", 0xFFFFFFFF, "MatchSupportColor", true), data(tool()));

        TestHost.useInAir();
        // Invisible saves no colour keys, only the style and the match flag, as the check after
        // Save shows.
        click("Invisible");
        assertFalse(box(0).isEditable());
        click("Save");
        assertEquals(tag("AnchorStyle", "invisible", "MatchSupportColor", true), data(tool()));
        assertEquals("§fAnchor Style - §aInvisible", name());

        TestHost.useInAir();
        // None (Default) keeps the AnchorStyle key with the value "none" instead of removing it,
        // unlike the coaster editor's Default, yet still clears the name.
        click("None (Default)");
        click("Save");
        assertEquals("none", data(tool()).getString("AnchorStyle"));
        assertNull(name());
    }
}
