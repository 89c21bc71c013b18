// Stand-in for the track mod's AnchorPeerTrackCurveVisual: the Flywheel visual of an anchor's
// curves. Each curve builds its ties, centre beam, rails, junction plates and girders from the
// track mod's part models through SpecialModels.flatChunk; every instance made is kept in order.
package dev.silvergold.simulatedcoasters.client.track;

import com.simibubi.create.content.trains.track.BezierConnection;
import com.simibubi.create.foundation.render.SpecialModels;
import dev.engine_room.flywheel.lib.instance.TransformedInstance;
import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import dev.silvergold.simulatedcoasters.client.track.bent.BentRailInstance;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public class AnchorPeerTrackCurveVisual {
    public static final PartialModel TIE = part("segment_tie");
    public static final PartialModel LEFT_RAIL = part("segment_left_rail");
    public static final PartialModel RIGHT_RAIL = part("segment_right_rail");
    public static final PartialModel JUNCTION_PLATE = part("junction_plate");

    private final CoasterAnchorpointBlockEntity blockEntity;
    public final List<BezierTrackVisual> curves = new ArrayList<>();

    public AnchorPeerTrackCurveVisual(CoasterAnchorpointBlockEntity blockEntity) {
        this.blockEntity = blockEntity;
        blockEntity.getAnchorPeerCurvesView().forEach((peer, bc) -> curves.add(new BezierTrackVisual(peer, bc)));
    }

    private static PartialModel part(String name) {
        return PartialModel.of(ResourceLocation.fromNamespaceAndPath("simulatedcoasters", "block/track/coaster_track/" + name));
    }

    public class BezierTrackVisual {
        private final BezierConnection connection;
        public final List<TransformedInstance> instances = new ArrayList<>();
        private TransformedInstance[] ties;
        private BentRailInstance[] bentCenterBeam;
        private BentRailInstance[] leftRails;
        private BentRailInstance[] rightRails;
        private TransformedInstance junctionPlate0;
        private TransformedInstance junctionPlate1;
        private TransformedInstance[] junctionGirder0;
        private TransformedInstance[] junctionGirder1;

        public BezierTrackVisual(BlockPos peerKey, BezierConnection bc) {
            this.connection = bc;
            // One segment a block of length.
            int segments = Math.max(1, (int) Math.ceil(bc.getLength()));
            ties = new TransformedInstance[segments];
            bentCenterBeam = new BentRailInstance[segments];
            leftRails = new BentRailInstance[segments];
            rightRails = new BentRailInstance[segments];
            for (int i = 0; i < segments; i++) {
                ties[i] = keep(new TransformedInstance(SpecialModels.flatChunk(TIE)));
                bentCenterBeam[i] = keep(new BentRailInstance(SpecialModels.flatChunk(CoasterTrackCenterBeamModel.CENTER_BEAM)));
                leftRails[i] = keep(new BentRailInstance(SpecialModels.flatChunk(LEFT_RAIL)));
                rightRails[i] = keep(new BentRailInstance(SpecialModels.flatChunk(RIGHT_RAIL)));
            }
            junctionPlate0 = keep(new TransformedInstance(SpecialModels.flatChunk(JUNCTION_PLATE)));
            junctionPlate1 = keep(new TransformedInstance(SpecialModels.flatChunk(JUNCTION_PLATE)));
            junctionGirder0 = new TransformedInstance[] {keep(new TransformedInstance(SpecialModels.flatChunk(
                    CoasterTrackAnchorGirderModel.partialForAnchor(blockEntity.getLevel(), bc.bePositions.getFirst()))))};
            junctionGirder1 = new TransformedInstance[] {keep(new TransformedInstance(SpecialModels.flatChunk(
                    CoasterTrackAnchorGirderModel.partialForAnchor(blockEntity.getLevel(), bc.bePositions.getSecond()))))};
        }

        private <T extends TransformedInstance> T keep(T instance) {
            instances.add(instance);
            return instance;
        }
    }
}
