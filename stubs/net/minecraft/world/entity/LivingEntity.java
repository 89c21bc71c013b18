// Stand-in for Minecraft 1.21.1's LivingEntity: an entity at a position in a level.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class LivingEntity {
    private final Level level;
    private boolean shiftKeyDown;
    protected double x, y, z;

    protected LivingEntity(Level level) {
        this.level = level;
    }

    public Level level() { return level; }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    /** The crouching pose follows the sneak key. */
    public boolean isCrouching() { return shiftKeyDown; }
}
