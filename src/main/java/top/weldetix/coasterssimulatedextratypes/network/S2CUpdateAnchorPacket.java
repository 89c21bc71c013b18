/*
 * Carries a block position and a compound tag from server to client, and replaces the persistent
 * data of the coaster anchorpoint block entity at that position with the tag. After the swap,
 * handle requests a model data refresh, sends a block update and marks the surrounding render
 * sections dirty so the anchor is redrawn with the new data.
 */
package top.weldetix.coasterssimulatedextratypes.network;

import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * 用途 将服务器端的 NBT 更新到客户端
 */
public record S2CUpdateAnchorPacket(BlockPos pos, CompoundTag persistentData) implements CustomPacketPayload {
        public static final Type<S2CUpdateAnchorPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("coasterssimulatedextratypes", "update_anchor_client"));

        /**
         * Position first, then the tag, matching the record's component order.
         */
        public static final StreamCodec<ByteBuf, S2CUpdateAnchorPacket> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC,
            S2CUpdateAnchorPacket::pos,
            ByteBufCodecs.COMPOUND_TAG,
            S2CUpdateAnchorPacket::persistentData,
            S2CUpdateAnchorPacket::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
        
        public static void handle(final S2CUpdateAnchorPacket data, final IPayloadContext context) {
            // Runs on the client's main thread; if no level is loaded, or the block entity at pos
            // is not an anchorpoint, the packet is dropped.
            context.enqueueWork(() -> {
                Minecraft mc = Minecraft.getInstance();
                if (mc.level != null) {
                    BlockEntity be = mc.level.getBlockEntity(data.pos);
                    if (be instanceof CoasterAnchorpointBlockEntity anchor) {
                        // The persistent data is emptied and then merged, so afterwards it holds
                        // just the keys the server sent rather than a mix with older client keys.
                        CompoundTag tag = anchor.getPersistentData();
                        // 清除客户端的 NBT
                        tag.getAllKeys().clear();

                        // 合并新的 NBT
                        tag.merge(data.persistentData);

                        // 告诉 renderer 更新模型数据
                        anchor.requestModelDataUpdate();

                        BlockState state = anchor.getBlockState();
                        be.requestModelDataUpdate();

                        // UPDATE_ALL is passed on to sendBlockUpdated as given.
                        mc.level.sendBlockUpdated(data.pos, state, state, Block.UPDATE_ALL);
                        // Block coordinates become section coordinates, 16 blocks per section, so
                        // x 37 gives section 2 and x -1 gives section -1.
                        int x = SectionPos.blockToSectionCoord(data.pos.getX());
                        int y = SectionPos.blockToSectionCoord(data.pos.getY());
                        int z = SectionPos.blockToSectionCoord(data.pos.getZ());
                        mc.levelRenderer.setSectionDirtyWithNeighbors(x, y, z);
                    }
                }
            });
        }

}
