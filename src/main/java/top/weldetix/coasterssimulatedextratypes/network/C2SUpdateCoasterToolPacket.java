/*
 * Handles a client-to-server request that restyles the coaster style tool in the sending player's
 * main hand. The record carries a style id, two colours and a match flag, STREAM_CODEC moves them
 * over the wire, and handle copies the stack's custom-data tag on the server, rewrites its style
 * and colour keys, writes it back and sets or clears the display name. Each setting is stored
 * under two key names, and an empty style or a colour of 0 removes those keys instead.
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
import top.weldetix.coasterssimulatedextratypes.item.CoasterStyleToolItem;

/**
 * 用途: 更新服务端物品的 NBT
 */
public record C2SUpdateCoasterToolPacket(
    String style,
    int beamColor,
    int railColor,
    boolean matchBase) implements CustomPacketPayload {
        /**
         * The id this payload is registered under; client and server both find the packet by this
         * exact namespace and path.
         */
        public static final Type<C2SUpdateCoasterToolPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("coasterssimulatedextratypes", "update_coaster_tool"));

        /**
         * Fields are read in the order they are written: style, beam colour, rail colour, then the
         * match flag, which is also the record constructor's parameter order.
         */
        public static final StreamCodec<ByteBuf, C2SUpdateCoasterToolPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8,
            C2SUpdateCoasterToolPacket::style,
            ByteBufCodecs.VAR_INT,
            C2SUpdateCoasterToolPacket::beamColor,
            ByteBufCodecs.VAR_INT,
            C2SUpdateCoasterToolPacket::railColor,
            ByteBufCodecs.BOOL,
            C2SUpdateCoasterToolPacket::matchBase,
            C2SUpdateCoasterToolPacket::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }

        /**
         * enqueueWork defers the edit to the server's main thread, so the stack is not touched
         * from the network thread.
         */
        public static void handle(final C2SUpdateCoasterToolPacket data, final IPayloadContext context) {
            context.enqueueWork(() -> {
                if (context.player() instanceof ServerPlayer serverPlayer) {
                    ItemStack heldItem = serverPlayer.getMainHandItem();
                    // Only the main-hand stack at the moment the work runs is checked; if the tool
                    // is no longer there, the packet changes nothing.
                    if (heldItem.getItem() instanceof CoasterStyleToolItem) {
                        // 获取或创建 NBT
                        CompoundTag tag = heldItem.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
                        // 保存样式 使用构造函数中定义的 data.style
                        if (data.style != null && !data.style.isEmpty()) {
                            tag.putString("Style", data.style);
                            tag.putString("CoasterStyle", data.style);
                        } else {
                            tag.remove("Style");
                            tag.remove("CoasterStyle");
                        }

                        // 保存颜色
                        int beamCol = data.beamColor;
                        int railCol = data.matchBase ? beamCol : data.railColor; // 如果匹配 beamCol railCol 都为 beamCol

                        // 如果颜色是 0 就移除该键
                        if (beamCol != 0) {
                            tag.putInt("BeamColor", beamCol);
                            tag.putInt("CoasterBeamColor", beamCol);
                        } else {
                            tag.remove("BeamColor");
                            tag.remove("CoasterBeamColor");
                        }

                        if (railCol != 0) {
                            tag.putInt("RailColor", railCol);
                            tag.putInt("CoasterRailColor", railCol);
                        } else {
                            tag.remove("RailColor");
                            tag.remove("CoasterRailColor");
                        }

                        // Written on every update, unlike the style and colour keys, which may be
                        // removed.
                        tag.putBoolean("MatchBaseColor", data.matchBase);

                        // Write NBT
                        CustomData.set(DataComponents.CUSTOM_DATA, heldItem, tag);

                        // The label uses the name MyTrackModels gives for the style id, shown in
                        // white then green by the § codes; an empty style drops the custom name so
                        // the item's default name shows.
                        if (!data.style.isEmpty()) {
                            String styleName = MyTrackModels.getCoasterStyleName(data.style);
                            Component newName = Component.literal("§fCoaster Style - §a" + styleName);
                            heldItem.set(DataComponents.CUSTOM_NAME, newName);
                        } else {
                            heldItem.remove(DataComponents.CUSTOM_NAME);
                        }
                    }
                }
            });
        }
}
