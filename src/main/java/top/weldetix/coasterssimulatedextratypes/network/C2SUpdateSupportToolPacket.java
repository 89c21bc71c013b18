/*
 * Handles a client-to-server request that restyles the support style tool in the sending player's
 * main hand. It follows the same path as the coaster tool packet: STREAM_CODEC decodes the record,
 * and handle, on the server thread, copies the stack's custom-data tag, updates AnchorStyle,
 * AnchorColor, GirderColor and MatchSupportColor, writes the tag back, then sets or clears the
 * custom name. Unlike the coaster tool, each value goes under a single key.
 */
package top.weldetix.coasterssimulatedextratypes.network;

import io.netty.buffer.ByteBuf;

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
import net.neoforged.neoforge.network.handling.IPayloadContext;

import top.weldetix.coasterssimulatedextratypes.MyTrackModels;
import top.weldetix.coasterssimulatedextratypes.item.SupportStyleToolItem;

public record C2SUpdateSupportToolPacket(
    String style,
    int anchorColor,
    int girderColor,
    boolean matchSupport) implements CustomPacketPayload {

        /**
         * Differs from the coaster tool's id only in its path, so each packet type reaches its own
         * handler.
         */
        public static final Type<C2SUpdateSupportToolPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("coasterssimulatedextratypes", "update_support_tool"));

        /**
         * Wire order is style, anchor colour, girder colour, match flag.
         */
        public static final StreamCodec<ByteBuf, C2SUpdateSupportToolPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, 
            C2SUpdateSupportToolPacket::style,
            ByteBufCodecs.VAR_INT,
            C2SUpdateSupportToolPacket::anchorColor,
            ByteBufCodecs.VAR_INT,
            C2SUpdateSupportToolPacket::girderColor,
            ByteBufCodecs.BOOL,
            C2SUpdateSupportToolPacket::matchSupport,
            C2SUpdateSupportToolPacket::new);
        
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }

        /**
         * A sender that is not a ServerPlayer, or whose main hand holds anything but a
         * SupportStyleToolItem, leaves everything unchanged.
         */
        public static void handle(final C2SUpdateSupportToolPacket data, final IPayloadContext context) {
            context.enqueueWork(() -> {
                if (context.player() instanceof ServerPlayer serverPlayer) {
                    ItemStack heldItem = serverPlayer.getMainHandItem();
                    if (heldItem.getItem() instanceof SupportStyleToolItem) {
                        // The tag is edited as a copy and only takes effect once CustomData.set
                        // stores it back on the stack below.
                        CompoundTag tag = heldItem.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();

                        // 保存锚点支撑样式 实际上客户端的 data.style 就是 AnchorStyle
                        if (data.style != null && !data.style.isEmpty()) {
                            // Any non-empty string is stored, including "none"; that value only
                            // changes how the name is handled further down.
                            tag.putString("AnchorStyle", data.style);
                        } else {
                            tag.remove("AnchorStyle");
                        }

                        // 保存颜色
                        int anchorCol = data.anchorColor;
                        // With matchSupport set, the girder colour copies the anchor colour, e.g.
                        // anchor 0x3366FF gives 0x3366FF for both.
                        int girderCol = data.matchSupport ? anchorCol : data.girderColor;

                        // 如果颜色是黑色则为空
                        if (anchorCol != 0) {
                            tag.putInt("AnchorColor", anchorCol);
                        } else {
                            tag.remove("AnchorColor");
                        }

                        // girderCol is checked after any copy from the anchor colour, so with
                        // matchSupport set and anchor colour 0 both colour keys are removed.
                        if (girderCol != 0) {
                            tag.putInt("GirderColor", girderCol);
                        } else {
                            tag.remove("GirderColor");
                        }

                        // Stored on every update so the match setting survives even when both
                        // colour keys are absent.
                        tag.putBoolean("MatchSupportColor", data.matchSupport);

                        CustomData.set(DataComponents.CUSTOM_DATA, heldItem, tag);

                        // 更改自定义名称
                        if (!data.style.isEmpty() && !"none".equalsIgnoreCase(data.style)) {
                            String styleName = MyTrackModels.getAnchorStyleName(data.style);
                            Component newName = Component.literal("§fAnchor Style - §a" + styleName);
                            heldItem.set(DataComponents.CUSTOM_NAME, newName);
                        } else {
                            heldItem.remove(DataComponents.CUSTOM_NAME);
                        }
                    }
                }
            });
        }

}
