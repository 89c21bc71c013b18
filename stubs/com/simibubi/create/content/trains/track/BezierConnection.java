// Stand-in for Create 6's BezierConnection: a curved track between two block entity positions,
// owner first.
package com.simibubi.create.content.trains.track;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;

public class BezierConnection {
    public final Couple<BlockPos> bePositions;

    public BezierConnection(Couple<BlockPos> bePositions) {
        this.bePositions = bePositions;
    }

    /** Straight-line length between the two ends, in blocks. */
    public double getLength() {
        BlockPos a = bePositions.getFirst(), b = bePositions.getSecond();
        return Math.sqrt(Math.pow(a.getX() - b.getX(), 2) + Math.pow(a.getY() - b.getY(), 2) + Math.pow(a.getZ() - b.getZ(), 2));
    }
}
