// Stand-in for the track mod's CoasterAnchorpointBlockEntity: an anchor with its curves to peer
// anchors, and the colours the track mod draws them with.
package dev.silvergold.simulatedcoasters.track.anchor;

import com.simibubi.create.content.trains.track.BezierConnection;
import dev.silvergold.simulatedcoasters.SimulatedCoastersBlocks;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class CoasterAnchorpointBlockEntity extends BlockEntity {
    public static final int DEFAULT_BEAM_RGB = 0x4A4F57;
    public static final int DEFAULT_RAIL_RGB = 0xB8BDC4;
    private final Map<BlockPos, BezierConnection> anchorPeerCurves = new LinkedHashMap<>();

    public CoasterAnchorpointBlockEntity(BlockPos pos, BlockState state) {
        super(SimulatedCoastersBlocks.COASTER_ANCHORPOINT_BE.get(), pos, state);
    }

    public Map<BlockPos, BezierConnection> getAnchorPeerCurvesView() {
        return Collections.unmodifiableMap(anchorPeerCurves);
    }

    /** Stores the curve to that peer and sends the anchor to clients. */
    public void putAnchorPeerCurve(ServerLevel level, BlockPos peerPos, BezierConnection bc) {
        anchorPeerCurves.put(peerPos, bc);
        setChanged();
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    public int getPeerCurveBeamDiffuseRgb(BlockPos peerEndpoint) {
        return DEFAULT_BEAM_RGB;
    }

    public int getPeerCurveRailDiffuseRgb(BlockPos peerEndpoint) {
        return DEFAULT_RAIL_RGB;
    }

    @Override
    public void onDataPacket(BlockEntity serverCopy) {
        super.onDataPacket(serverCopy);
        if (serverCopy instanceof CoasterAnchorpointBlockEntity anchor) {
            anchorPeerCurves.clear();
            anchorPeerCurves.putAll(anchor.anchorPeerCurves);
        }
    }
}
