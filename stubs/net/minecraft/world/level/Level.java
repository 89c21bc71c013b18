// Stand-in for Minecraft 1.21.1's Level (the client's level when created client-side): block
// entities by position, loaded chunks, and the model-data refresh requests the client records.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    private final boolean clientSide;
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Set<ChunkPos> loadedChunks = new HashSet<>();
    /** Positions whose model data the client was asked to refresh, in order. */
    public final List<BlockPos> modelDataRequests = new ArrayList<>();

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() { return clientSide; }

    public boolean isLoaded(BlockPos pos) { return loadedChunks.contains(new ChunkPos(pos)); }

    /** Whether the player may change the block there; the server level has the rules. */
    public boolean mayInteract(Player player, BlockPos pos) { return true; }

    public BlockEntity getBlockEntity(BlockPos pos) { return isLoaded(pos) ? blockEntities.get(pos) : null; }

    /** Places a block entity, loading its chunk. */
    public void setBlockEntity(BlockEntity be) {
        loadedChunks.add(new ChunkPos(be.getBlockPos()));
        be.setLevel(this);
        blockEntities.put(be.getBlockPos(), be);
    }

    /** On the client this only asks for a re-render, which the stand-in has no renderer for. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }
}
