// Stand-in for Minecraft 1.21.1's game window: its GUI-scaled size and the keys held down.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public class Window {
    public static final int KEY_LEFT_SHIFT = 340, KEY_LEFT_ALT = 342, KEY_RIGHT_SHIFT = 344, KEY_RIGHT_ALT = 346;
    private final int width, height;
    /** GLFW key codes held down; the player's input. */
    public final Set<Integer> heldKeys = new HashSet<>();

    public Window(int guiScaledWidth, int guiScaledHeight) {
        this.width = guiScaledWidth;
        this.height = guiScaledHeight;
    }

    public int getGuiScaledWidth() { return width; }
    public int getGuiScaledHeight() { return height; }
    public boolean isKeyDown(int key) { return heldKeys.contains(key); }
}
