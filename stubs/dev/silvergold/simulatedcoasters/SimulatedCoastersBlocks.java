// Stand-in for the track mod's SimulatedCoastersBlocks: the anchor block and its block entity type.
package dev.silvergold.simulatedcoasters;

import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;
import java.util.function.Supplier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class SimulatedCoastersBlocks {
    private static final Block ANCHORPOINT = new Block();
    private static final BlockEntityType<CoasterAnchorpointBlockEntity> ANCHORPOINT_BE = new BlockEntityType<>(CoasterAnchorpointBlockEntity::new);

    public static final Supplier<Block> COASTER_ANCHORPOINT = () -> ANCHORPOINT;
    public static final Supplier<BlockEntityType<CoasterAnchorpointBlockEntity>> COASTER_ANCHORPOINT_BE = () -> ANCHORPOINT_BE;
}
