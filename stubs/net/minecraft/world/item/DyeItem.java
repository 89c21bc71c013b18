// Stand-in for Minecraft 1.21.1's DyeItem: one of the sixteen dyes.
package net.minecraft.world.item;

public class DyeItem extends Item {
    /**
     * No dye color here; Minecraft's constructor takes one.
     */
    public DyeItem(Properties properties) {
        super(properties);
    }
}
