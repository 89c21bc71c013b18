// Stand-in for Minecraft 1.21.1's GuiGraphics: fills and text drawn onto a headless image, which
// can be saved as a PNG; the text drawn is also kept as lines.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    private final BufferedImage image;
    private final Graphics2D graphics;
    public final List<String> drawnText = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
        graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9));
    }

    public BufferedImage image() { return image; }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        graphics.setColor(new Color(argb, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** A colour without alpha is drawn opaque, as the game's font does. */
    public int drawString(Font font, String text, int x, int y, int color) {
        String plain = Font.strip(text);
        drawnText.add(plain);
        graphics.setColor(new Color((color & 0xFC000000) == 0 ? color | 0xFF000000 : color, true));
        // No drop shadow here; the game's five-argument drawString draws one.
        graphics.drawString(plain, x, y + font.lineHeight - 1);
        return x + font.width(text);
    }
}
