// Stand-in for Minecraft 1.21.1's BlockEntity with NeoForge's extensions (persistent data, model
// data and its refresh request).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

public class BlockEntity {
    protected final BlockPos worldPosition;
    private final BlockState blockState;
    protected Level level;
    protected boolean remove;
    private CompoundTag persistentData;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.worldPosition = pos;
        this.blockState = state;
    }

    public BlockPos getBlockPos() { return worldPosition; }
    public BlockState getBlockState() { return blockState; }
    public Level getLevel() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public boolean isRemoved() { return remove; }

    /** Marks the chunk for saving; the stand-in keeps everything in memory. */
    public void setChanged() {
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /** On the client, asks the level to refresh this block's model data. */
    public void requestModelDataUpdate() {
        if (level != null && level.isClientSide()) level.modelDataRequests.add(worldPosition);
    }

    /** The client copy takes the server's data, as a block entity data packet carries it. */
    public void onDataPacket(BlockEntity serverCopy) {
        getPersistentData().getAllKeys().clear();
        getPersistentData().merge(serverCopy.getPersistentData());
        requestModelDataUpdate();
    }

    public ModelData getModelData() {
        return ModelData.EMPTY;
    }
}
