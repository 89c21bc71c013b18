/*
 * Carries a client request to style a coaster curve: the anchor position, the curve's remote end,
 * and the Shift and Alt key states. The server handler runs the work through enqueueWork. It
 * requires a CoasterStyleToolItem in the main hand and a loaded anchor the player may modify and
 * can reach, then takes one of three paths. Alt copies the curve's stored style and colours onto
 * the tool's custom data and name. Shift passes the tool's tag to applyChain. Otherwise
 * applyToAnchor styles the single curve that ends at remotePos.
 */
package top.weldetix.coasterssimulatedextratypes.network;

import com.simibubi.create.content.trains.track.BezierConnection;

import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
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

/**
 * 客户端 -> 服务端，应用工具的样式/颜色到目标轨道/样条曲线。
 */
public record C2SApplyStyleToCurvePacket(BlockPos targetPos, BlockPos remotePos, boolean isShift, boolean isAlt) implements CustomPacketPayload {
    /**
     * Channel id under which this payload is sent and matched.
     */
    public static final Type<C2SApplyStyleToCurvePacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("coasterssimulatedextratypes", "apply_style_to_curve"));
    /**
     * Fields are written and read in this order, two BlockPos values then two booleans, matching
     * the record constructor's argument order.
     */
    public static final StreamCodec<ByteBuf, C2SApplyStyleToCurvePacket> STREAM_CODEC = StreamCodec.composite(
        BlockPos.STREAM_CODEC, C2SApplyStyleToCurvePacket::targetPos,
        BlockPos.STREAM_CODEC, C2SApplyStyleToCurvePacket::remotePos,
        ByteBufCodecs.BOOL, C2SApplyStyleToCurvePacket::isShift,
        ByteBufCodecs.BOOL, C2SApplyStyleToCurvePacket::isAlt,
        C2SApplyStyleToCurvePacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(C2SApplyStyleToCurvePacket payload, IPayloadContext context) {
        // enqueueWork moves the world and item changes onto the server thread instead of the
        // network thread.
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                ItemStack mainHand = player.getMainHandItem();
                if (mainHand.getItem() instanceof CoasterStyleToolItem tool) {
                    // Unloaded chunks and positions the player may not modify end the request
                    // before any block entity is read.
                    if (!player.level().isLoaded(payload.targetPos()) || !player.level().mayInteract(player, payload.targetPos())) return;

                    BlockEntity be = player.level().getBlockEntity(payload.targetPos());
                    if (be instanceof CoasterAnchorpointBlockEntity anchor) {
                        
                        // The player reaches a point of the curve, which lies at most the curve's
                        // length from its owner anchor.
                        BezierConnection curve = anchor.getAnchorPeerCurvesView().get(payload.remotePos());
                        // The extra reach is 1.0 plus the curve length: a curve of length 12
                        // allows 13 blocks beyond normal reach, and if remotePos is not a peer of
                        // this anchor the curve is null and only 1.0 is allowed.
                        if (!player.canInteractWithBlock(payload.targetPos(), 1.0 + (curve == null ? 0 : curve.getLength()))) return;
                        // This is a copy of the tool's custom data; edits reach the item only
                        // through CustomData.set, which only the Alt path calls.
                        CompoundTag itemTag = mainHand.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();

                        if (payload.isAlt()) {
                            // 吸取曲线的样式和颜色
                            CompoundTag rootTag = be.getPersistentData();
                            CompoundTag targetTag = null;

                            // Per-connection settings are keyed by packed positions, tried as
                            // local_remote, remote_local, then remote alone; for packed longs 5
                            // and 9 the keys are "5_9", "9_5", then "9".
                            if (rootTag.contains("CoasterConnections")) {
                                CompoundTag connectionsMap = rootTag.getCompound("CoasterConnections");
                                BlockPos lPos = payload.targetPos();
                                BlockPos rPos = payload.remotePos();
                                if (lPos != null && rPos != null) {
                                    String keyA = lPos.asLong() + "_" + rPos.asLong();
                                    if (connectionsMap.contains(keyA)) {
                                        targetTag = connectionsMap.getCompound(keyA);
                                    } else {
                                        String keyB = rPos.asLong() + "_" + lPos.asLong();
                                        if (connectionsMap.contains(keyB)) {
                                            targetTag = connectionsMap.getCompound(keyB);
                                        } else {
                                            String singleKey = rPos.asLong() + "";
                                            if (connectionsMap.contains(singleKey)) {
                                                targetTag = connectionsMap.getCompound(singleKey);
                                            }
                                        }
                                    }
                                }
                                // If no key matched, whichever connection the key set yields first
                                // becomes the source.
                                if (targetTag == null && !connectionsMap.isEmpty()) {
                                    for (String key : connectionsMap.getAllKeys()) {
                                        targetTag = connectionsMap.getCompound(key);
                                        break;
                                    }
                                }
                            }
                            // Without a CoasterConnections entry, the style is read from the
                            // anchor's root persistent tag.
                            if (targetTag == null) targetTag = rootTag;

                            // Each value prefers the short key and falls back to the
                            // Coaster-prefixed key; a missing style becomes the empty string and a
                            // missing colour becomes 0, which the steps below treat as unset.
                            String style = targetTag.contains("Style") ? targetTag.getString("Style") : (targetTag.contains("CoasterStyle") ? targetTag.getString("CoasterStyle") : "");
                            int beamColor = targetTag.contains("BeamColor") ? targetTag.getInt("BeamColor") : (targetTag.contains("CoasterBeamColor") ? targetTag.getInt("CoasterBeamColor") : 0);
                            int railColor = targetTag.contains("RailColor") ? targetTag.getInt("RailColor") : (targetTag.contains("CoasterRailColor") ? targetTag.getInt("CoasterRailColor") : 0);

                            // True when no rail colour is set or beam and rail share one non-zero
                            // colour: beam 0xFF0000 with rail 0xFF0000 gives true, while beam 0
                            // with rail 0xFF0000 gives false.
                            boolean matchBase = railColor == 0 || beamColor != 0 && beamColor == railColor;

                            if (!style.isEmpty()) {
                                // Both key spellings are written so readers of either name find
                                // the style, and the item is renamed to show the style name.
                                itemTag.putString("Style", style);
                                itemTag.putString("CoasterStyle", style);
                                String styleName = MyTrackModels.getCoasterStyleName(style);
                                mainHand.set(DataComponents.CUSTOM_NAME, Component.literal("§fCoaster Style - §a" + styleName));
                            } else {
                                // An empty style clears both keys and the custom name, so the tool
                                // no longer carries an old style.
                                itemTag.remove("Style");
                                itemTag.remove("CoasterStyle");
                                mainHand.remove(DataComponents.CUSTOM_NAME);
                            }

                            // A colour of 0 removes both keys rather than storing zero; the same
                            // holds for the rail colour below.
                            if (beamColor != 0) { itemTag.putInt("BeamColor", beamColor); itemTag.putInt("CoasterBeamColor", beamColor); }
                            else { itemTag.remove("BeamColor"); itemTag.remove("CoasterBeamColor"); }

                            if (railColor != 0) { itemTag.putInt("RailColor", railColor); itemTag.putInt("CoasterRailColor", railColor); }
                            else { itemTag.remove("RailColor"); itemTag.remove("CoasterRailColor"); }

                            itemTag.putBoolean("MatchBaseColor", matchBase);

                            // Writes the edited copy back to the stack, and broadcastChanges sends
                            // the changed slot to the client.
                            CustomData.set(DataComponents.CUSTOM_DATA, mainHand, itemTag);
                            player.containerMenu.broadcastChanges();

                            // The true flag shows the message above the hotbar instead of in chat.
                            player.displayClientMessage(Component.literal("§aPicked style from target curve!"), true);
                            return;
                        }

                        if (payload.isShift()) {
                            // applyChain gets the tool's tag and returns the number of anchor
                            // points shown in the message.
                            int count = tool.applyChain(player.level(), payload.targetPos(), itemTag);
                            player.displayClientMessage(Component.literal("§aApplied style to " + count + " connected anchor points!"), true);
                        } else {
                            // 将工具的样式配置应用到目标锚点的曲线
                            tool.applyToAnchor(player.level(), payload.targetPos(), anchor, itemTag, payload.remotePos());
                            
                            // 反馈应用结果
                            String style = itemTag.contains("Style") ? itemTag.getString("Style") : itemTag.getString("CoasterStyle");
                            // Feedback reads Style first, then CoasterStyle; an empty value or
                            // "none" in any case is reported as a cleared style.
                            if (style.isEmpty() || "none".equalsIgnoreCase(style)) {
                                player.displayClientMessage(Component.literal("§aCleared coaster style! Reverted curve to default."), true);
                            } else {
                                String styleString = MyTrackModels.getCoasterStyleName(style);
                                player.displayClientMessage(Component.literal("§aApplied coaster style: " + styleString), true);
                            }
                        }
                    }
                }
            }
        });
    }
}
