// Stand-in for the track mod's CoasterTrackAnchorGirderModel: the girder drawn under an anchor.
package dev.silvergold.simulatedcoasters.client.track;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class CoasterTrackAnchorGirderModel {
    public static final PartialModel GIRDER = PartialModel.of(
            ResourceLocation.fromNamespaceAndPath("simulatedcoasters", "block/track/coaster_track/anchor_girder"));

    /** The track mod draws the same girder under every anchor. */
    public static PartialModel partialForAnchor(Level level, BlockPos anchorPos) {
        return GIRDER;
    }
}
