// Stand-in for Minecraft 1.21.1's LivingEntity: an entity in a level.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class LivingEntity {
    private final Level level;
    private boolean shiftKeyDown;

    protected LivingEntity(Level level) {
        this.level = level;
    }

    public Level level() { return level; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    /** The crouching pose follows the sneak key. */
    public boolean isCrouching() { return shiftKeyDown; }
}
