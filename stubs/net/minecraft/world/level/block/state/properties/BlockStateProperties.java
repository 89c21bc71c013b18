// Stand-in for Minecraft 1.21.1's BlockStateProperties: the facing property of directional blocks.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class BlockStateProperties {
    public static final Property<Direction> FACING = new Property<>("facing", Direction.class);
}
