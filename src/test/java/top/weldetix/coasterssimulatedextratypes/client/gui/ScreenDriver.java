/*
 * Drives whichever screen the shared client has open, finding widgets by their shown label or by
 * their place among the edit boxes, and feeds mouse clicks, key presses and typed characters
 * straight to the screen's handlers. It can also render the screen into an image and write it as a
 * PNG under target/screens.
 */
package top.weldetix.coasterssimulatedextratypes.client.gui;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;

import top.weldetix.coasterssimulatedextratypes.TestHost;

/** Clicks, typing and drawing on the open screen, as the player's mouse and keyboard would. */
final class ScreenDriver {
    static Screen screen() {
        return TestHost.mc().screen;
    }

    static List<AbstractWidget> widgets() {
        // Casts every child to AbstractWidget, so any other kind of child throws
        // ClassCastException; with no screen open, screen() is null and this throws
        // NullPointerException.
        return screen().children().stream().map(AbstractWidget.class::cast).toList();
    }

    /** The widget whose label, without colour codes, is exactly this text. */
    static AbstractWidget widget(String label) {
        // Font.strip removes the § colour codes before comparing, so "§a> Default" matches ">
        // Default"; the error lists all raw labels to show what was there.
        return widgets().stream().filter(w -> Font.strip(w.getMessage().getString()).equals(label)).findFirst()
                .orElseThrow(() -> new AssertionError("No widget " + label + " in " + widgets().stream().map(w -> w.getMessage().getString()).toList()));
    }

    static void clickAt(double x, double y) {
        screen().mouseClicked(x, y, 0);
        // A click may close the screen, as Save does, so the release is sent only while a screen
        // is still open.
        if (screen() != null) screen().mouseReleased(x, y, 0);
    }

    static void click(String label) {
        AbstractWidget w = widget(label);
        // Clicks the widget's centre, e.g. x 10 and width 50 give x 35.0.
        clickAt(w.getX() + w.getWidth() / 2.0, w.getY() + w.getHeight() / 2.0);
    }

    static EditBox box(int index) {
        // The index counts only edit boxes, in the order of the screen's children; 0 is the first.
        return widgets().stream().filter(EditBox.class::isInstance).map(EditBox.class::cast).toList().get(index);
    }

    static Checkbox checkbox() {
        return widgets().stream().filter(Checkbox.class::isInstance).map(Checkbox.class::cast).findFirst().orElseThrow();
    }

    /** Clicks into the box, clears it with backspace and types the text. */
    static void type(int boxIndex, String text) {
        EditBox box = box(boxIndex);
        clickAt(box.getX() + 2, box.getY() + 2);
        // Eight presses clear at most eight characters, enough for the six-digit hex values typed
        // here; a longer value would leave characters in front of the new text.
        for (int i = 0; i < 8; i++) screen().keyPressed(259, 0, 0);
        for (char c : text.toCharArray()) screen().charTyped(c, 0);
    }

    static GuiGraphics render(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics(screen().width, screen().height);
        screen().render(graphics, mouseX, mouseY, 0);
        return graphics;
    }

    static void savePng(String name) throws IOException {
        new File("target/screens").mkdirs();
        // Renders with the mouse at 0,0; mkdirs runs first so the write does not fail on a missing
        // folder.
        ImageIO.write(render(0, 0).image(), "png", new File("target/screens/" + name + ".png"));
    }
}
