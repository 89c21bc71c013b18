/*
 * Carries a request to copy a curve's style into a held CoasterStyleToolItem, naming the anchor
 * and the curve's remote end. resolveTargetTag picks the compound that holds that curve's
 * settings. handle then reads the style and colours from it into the tool's custom data and
 * display name on the server thread. Unlike the Alt path of C2SApplyStyleToCurvePacket, it writes
 * no MatchBaseColor flag.
 */
package top.weldetix.coasterssimulatedextratypes.network;

import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import top.weldetix.coasterssimulatedextratypes.MyTrackModels;
import top.weldetix.coasterssimulatedextratypes.item.CoasterStyleToolItem;

public record C2SPickStylePacket(BlockPos localPos, BlockPos remotePos) implements CustomPacketPayload {
    public static final Type<C2SPickStylePacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("coasterssimulatedextratypes", "pick_style"));
    /**
     * Two positions, local then remote, in the order the record constructor takes them.
     */
    public static final StreamCodec<ByteBuf, C2SPickStylePacket> STREAM_CODEC = StreamCodec.composite(
        BlockPos.STREAM_CODEC, C2SPickStylePacket::localPos,
        BlockPos.STREAM_CODEC, C2SPickStylePacket::remotePos,
        C2SPickStylePacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * 从 CoasterConnections 中解析目标曲线连接的标签，找不到时回退到根标签。
     */
    private static CompoundTag resolveTargetTag(CompoundTag rootTag, BlockPos localPos, BlockPos remotePos) {
        // A null root yields null, which makes handle stop without changing the item.
        if (rootTag == null) return null;
        if (rootTag.contains("CoasterConnections")) {
            CompoundTag connectionsMap = rootTag.getCompound("CoasterConnections");
            // 优先精准匹配本端与远端的连接
            if (localPos != null && remotePos != null) {
                // Keys are packed positions: for packed longs 5 and 9 the lookups try "5_9",
                // "9_5", then "9".
                String keyA = localPos.asLong() + "_" + remotePos.asLong();
                if (connectionsMap.contains(keyA)) return connectionsMap.getCompound(keyA);
                String keyB = remotePos.asLong() + "_" + localPos.asLong();
                if (connectionsMap.contains(keyB)) return connectionsMap.getCompound(keyB);
                String singleKey = remotePos.asLong() + "";
                if (connectionsMap.contains(singleKey)) return connectionsMap.getCompound(singleKey);
            }
            // 回退到第一个可用连接
            if (!connectionsMap.isEmpty()) {
                // The loop returns on its first pass, so it gives whichever connection the key set
                // yields first when no key matched.
                for (String key : connectionsMap.getAllKeys()) {
                    return connectionsMap.getCompound(key);
                }
            }
        }
        // Anchors without CoasterConnections are read directly from their root tag.
        return rootTag;
    }

    public static void handle(C2SPickStylePacket payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                // Unloaded positions are ignored before any block entity is looked up.
                if (!player.level().isLoaded(payload.localPos())) return;
                BlockEntity be = player.level().getBlockEntity(payload.localPos());
                if (be instanceof CoasterAnchorpointBlockEntity anchor) {
                    ItemStack mainHand = player.getMainHandItem();
                    if (mainHand.getItem() instanceof CoasterStyleToolItem) {
                        
                        CompoundTag rootTag = anchor.getPersistentData();
                        CompoundTag targetTag = resolveTargetTag(rootTag, payload.localPos(), payload.remotePos());
                        if (targetTag == null) return;

                        // Edits go into a copy of the tool's data and reach the item only through
                        // CustomData.set below.
                        CompoundTag itemTag = mainHand.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
                        
                        // Short keys win over Coaster-prefixed ones; a missing style becomes the
                        // empty string and a missing colour 0, and both are treated as unset.
                        String style = targetTag.contains("Style") ? targetTag.getString("Style") : (targetTag.contains("CoasterStyle") ? targetTag.getString("CoasterStyle") : "");
                        int beamColor = targetTag.contains("BeamColor") ? targetTag.getInt("BeamColor") : (targetTag.contains("CoasterBeamColor") ? targetTag.getInt("CoasterBeamColor") : 0);
                        int railColor = targetTag.contains("RailColor") ? targetTag.getInt("RailColor") : (targetTag.contains("CoasterRailColor") ? targetTag.getInt("CoasterRailColor") : 0);

                        // Both key spellings are stored so either name finds the style, and the
                        // display name shows the name from MyTrackModels.
                        if (!style.isEmpty()) {
                            itemTag.putString("Style", style); 
                            itemTag.putString("CoasterStyle", style); 
                            String styleName = MyTrackModels.getCoasterStyleName(style);
                            mainHand.set(DataComponents.CUSTOM_NAME, Component.literal("§fCoaster Style - §a" + styleName));
                        } else { 
                            itemTag.remove("Style"); 
                            itemTag.remove("CoasterStyle"); 
                            mainHand.remove(DataComponents.CUSTOM_NAME); 
                        }

                        // A colour of 0 removes both keys rather than storing zero.
                        if (beamColor != 0) { itemTag.putInt("BeamColor", beamColor); itemTag.putInt("CoasterBeamColor", beamColor); }
                        else { itemTag.remove("BeamColor"); itemTag.remove("CoasterBeamColor"); }

                        if (railColor != 0) { itemTag.putInt("RailColor", railColor); itemTag.putInt("CoasterRailColor", railColor); }
                        else { itemTag.remove("RailColor"); itemTag.remove("CoasterRailColor"); }
                        
                        // broadcastChanges sends the rewritten stack to the client.
                        CustomData.set(DataComponents.CUSTOM_DATA, mainHand, itemTag);
                        player.containerMenu.broadcastChanges();

                        // The true flag shows this above the hotbar rather than in chat.
                        player.displayClientMessage(Component.literal("§aPicked style from curve connection!"), true);
                    }
                }
            }
        });
    }
}
