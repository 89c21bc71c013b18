/*
 * Carries a client request to apply, chain-apply or pick an anchor support style, made of one
 * BlockPos plus the Shift and Alt flags. The server handler runs through enqueueWork. It requires
 * a SupportStyleToolItem in the main hand and a loaded anchor within reach that the player may
 * modify. Alt reads the anchor's stored style and colours into the tool's custom data and name.
 * Shift hands the tool's tag to applyChain. Otherwise applyToAnchor styles the one anchor.
 */
package top.weldetix.coasterssimulatedextratypes.network;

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
import top.weldetix.coasterssimulatedextratypes.item.SupportStyleToolItem;

public record C2SApplySupportStylePacket(BlockPos targetPos, boolean isShift, boolean isAlt) implements CustomPacketPayload {
    public static final Type<C2SApplySupportStylePacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("coasterssimulatedextratypes", "apply_support_style"));
    /**
     * Encodes the position, then Shift, then Alt, the same order the record constructor takes.
     */
    public static final StreamCodec<ByteBuf, C2SApplySupportStylePacket> STREAM_CODEC = StreamCodec.composite(
        BlockPos.STREAM_CODEC, C2SApplySupportStylePacket::targetPos,
        ByteBufCodecs.BOOL, C2SApplySupportStylePacket::isShift,
        ByteBufCodecs.BOOL, C2SApplySupportStylePacket::isAlt,
        C2SApplySupportStylePacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(C2SApplySupportStylePacket payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                ItemStack mainHand = player.getMainHandItem();
                if (mainHand.getItem() instanceof SupportStyleToolItem tool) {
                    // Reach allows only 1.0 extra block, unlike the curve packet, which adds the
                    // curve's length.
                    if (!player.level().isLoaded(payload.targetPos()) || !player.canInteractWithBlock(payload.targetPos(), 1.0)
                            || !player.level().mayInteract(player, payload.targetPos())) return;

                    BlockEntity be = player.level().getBlockEntity(payload.targetPos());
                    if (be instanceof CoasterAnchorpointBlockEntity anchor) {
                        
                        // Edits go into a copy of the tool's data and reach the item only on the
                        // Alt path's CustomData.set.
                        CompoundTag itemTag = mainHand.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();

                        if (payload.isAlt()) {
                            CompoundTag rootTag = anchor.getPersistentData();
                            // When a nested AnchorStyleConfig compound exists, it replaces the
                            // root tag for every read below, including the colours.
                            if (rootTag.contains("AnchorStyleConfig")) {
                                rootTag = rootTag.getCompound("AnchorStyleConfig");
                            }
                            String style = "none";
                            if (rootTag != null) {
                                // A Hidden or Invisible flag takes priority over any stored name
                                // and picks "invisible"; otherwise AnchorStyle is used, then
                                // GirderStyle, then "none".
                                if (rootTag.getBoolean("Hidden") || rootTag.getBoolean("Invisible")) {
                                    style = "invisible";
                                } else if (rootTag.contains("AnchorStyle")) {
                                    style = rootTag.getString("AnchorStyle");
                                } else if (rootTag.contains("GirderStyle")) {
                                    style = rootTag.getString("GirderStyle");
                                }
                            }

                            // A missing AnchorColor reads as 0.
                            int anchorColor = rootTag.contains("AnchorColor") ? rootTag.getInt("AnchorColor") : 0;
                            // 未设置 GirderColor 时沿用 AnchorColor
                            int girderColor = rootTag.contains("GirderColor") ? rootTag.getInt("GirderColor") : anchorColor;
                            // AnchorColor 0x00FF00 with no GirderColor gives girder 0x00FF00 and
                            // true; AnchorColor 0 with GirderColor 0x0000FF gives false; no
                            // colours at all gives true.
                            boolean matchSupport = girderColor == 0 || anchorColor != 0 && anchorColor == girderColor;

                            // "none" in any case clears AnchorStyle and the custom name, so the
                            // tool stops carrying a picked style.
                            if (!"none".equalsIgnoreCase(style)) {
                                itemTag.putString("AnchorStyle", style);
                                String styleName = MyTrackModels.getAnchorStyleName(style);
                                mainHand.set(DataComponents.CUSTOM_NAME, Component.literal("§fAnchor Style - §a" + styleName));
                            } else {
                                itemTag.remove("AnchorStyle");
                                mainHand.remove(DataComponents.CUSTOM_NAME);
                            }

                            // Zero colours are removed rather than stored, so later reads of the
                            // tool see them as unset.
                            if (anchorColor != 0) {
                                itemTag.putInt("AnchorColor", anchorColor);
                            } else {
                                itemTag.remove("AnchorColor");
                            }

                            if (girderColor != 0) {
                                itemTag.putInt("GirderColor", girderColor);
                            } else {
                                itemTag.remove("GirderColor");
                            }

                            itemTag.putBoolean("MatchSupportColor", matchSupport);

                            // Writes the edited copy back to the stack; broadcastChanges sends the
                            // updated slot to the client.
                            CustomData.set(DataComponents.CUSTOM_DATA, mainHand, itemTag);
                            player.containerMenu.broadcastChanges();

                            player.displayClientMessage(Component.literal("§aPicked anchor style from anchor!"), true);
                            return;
                        }

                        if (payload.isShift()) {
                            // applyChain gets the tool's tag and returns the number of anchors
                            // shown to the player.
                            int count = tool.applyChain(player.level(), payload.targetPos(), itemTag);
                            player.displayClientMessage(Component.literal("§aApplied anchor style to " + count + " connected anchors!"), true);
                        } else {
                            // Unlike curve styling, no remote position is passed; the style
                            // targets the anchor as a whole.
                            tool.applyToAnchor(player.level(), payload.targetPos(), anchor, itemTag);
                            player.displayClientMessage(Component.literal("§aApplied anchor style!"), true);
                        }
                    }
                }
            }
        });
    }
}
