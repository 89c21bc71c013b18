// Stand-in for Minecraft 1.21.1's Font: line height and the width of text without its § codes.
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9;

    public static String strip(String text) {
        return text.replaceAll("§.", "");
    }

    public int width(String text) {
        // Every visible char is 6 wide here; the game adds up each glyph's own advance.
        return strip(text).length() * 6;
    }
}
