// Stand-in for Minecraft 1.21.1's BlockColor: the tint of one layer of a placed block.
package net.minecraft.client.color.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockColor {
    /**
     * Takes a Level here, where the game passes a nullable BlockAndTintGetter and a nullable
     * position.
     */
    int getColor(BlockState state, Level level, BlockPos pos, int tintIndex);
}
