// Stand-in for the track mod's CoasterTrackCenterBeamModel: the centre beam part of a curve.
package dev.silvergold.simulatedcoasters.client.track;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import net.minecraft.resources.ResourceLocation;

public class CoasterTrackCenterBeamModel {
    public static final PartialModel CENTER_BEAM = PartialModel.of(
            ResourceLocation.fromNamespaceAndPath("simulatedcoasters", "block/track/coaster_track/segment_center_beam"));
}
