// Stand-in for the track mod's AnchorPeerTrackCurveBerRender: the colours a curve is drawn with
// when no visual backend is active.
package dev.silvergold.simulatedcoasters.client.track;

import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;
import net.minecraft.core.BlockPos;

public class AnchorPeerTrackCurveBerRender {
    public record CurveBerMaterials(int beamRgb, int railRgb) {
        /** The materials of the anchor's curve to that peer; none for anything but an anchor. */
        public static CurveBerMaterials from(Object anchor, BlockPos peerKey) {
            if (!(anchor instanceof CoasterAnchorpointBlockEntity be)) return null;
            return new CurveBerMaterials(be.getPeerCurveBeamDiffuseRgb(peerKey), be.getPeerCurveRailDiffuseRgb(peerKey));
        }
    }
}
