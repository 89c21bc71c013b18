// Stand-in for the track mod's AnchorPeerCurveOutlineSupport: whether a curve's outline can be
// drawn at all.
package dev.silvergold.simulatedcoasters.client.track;

import com.simibubi.create.content.trains.track.BezierConnection;

public class AnchorPeerCurveOutlineSupport {
    /** A curve needs two distinct ends to have an outline. */
    public static boolean hasSaneOutlineBounds(BezierConnection bc) {
        return bc.bePositions.getFirst() != null && bc.bePositions.getSecond() != null
                && !bc.bePositions.getFirst().equals(bc.bePositions.getSecond());
    }
}
