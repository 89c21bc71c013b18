// Stand-in for Minecraft 1.21.1's Block: a block type and its default state.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public static final int UPDATE_ALL = 3;

    /**
     * A new, property-less state each call; Minecraft keeps one default.
     */
    public BlockState defaultBlockState() {
        return new BlockState(this, java.util.Map.of());
    }
}
