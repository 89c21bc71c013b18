// Stand-in for Minecraft 1.21.1's BlockPos: block coordinates, packed into a long as the game does.
package net.minecraft.core;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.StreamCodec;

/**
 * Lacks the Vec3i base and offset methods, such as above, of the game's BlockPos.
 */
public record BlockPos(int getX, int getY, int getZ) {
    private static final int XZ_BITS = 26, Y_BITS = 12;
    public static final StreamCodec<ByteBuf, BlockPos> STREAM_CODEC = StreamCodec.of(
            (buf, pos) -> buf.writeLong(pos.asLong()), buf -> BlockPos.of(buf.readLong()));

    public long asLong() {
        return ((long) getX & (1L << XZ_BITS) - 1) << (XZ_BITS + Y_BITS)
                | ((long) getZ & (1L << XZ_BITS) - 1) << Y_BITS
                | (long) getY & (1L << Y_BITS) - 1;
    }

    public static BlockPos of(long packed) {
        return new BlockPos((int) (packed >> (XZ_BITS + Y_BITS)), (int) (packed << (64 - Y_BITS) >> (64 - Y_BITS)),
                (int) (packed << (64 - XZ_BITS - Y_BITS) >> (64 - XZ_BITS)));
    }
}
