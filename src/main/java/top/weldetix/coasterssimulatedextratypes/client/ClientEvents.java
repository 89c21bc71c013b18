/*
 * Registers two item tint handlers on the client, both reading the stack's custom-data tag. The
 * beam style tool shows its stored "CoasterBeamColor" on tint layer 0. The anchor style tool shows
 * "AnchorColor" on layer 0, but only once a real style has been chosen. Every other case returns
 * opaque white, which leaves textures unchanged.
 */
package top.weldetix.coasterssimulatedextratypes.client;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;

import top.weldetix.coasterssimulatedextratypes.CoastersSimulatedExtraTypes;
import top.weldetix.coasterssimulatedextratypes.MyTrackModels;

/**
 * 客户端事件订阅器 (Client Event Subscriber)
 *
 * 注册仅在客户端生效的事件监听器。
 * 主要用于注册物品颜色处理器 (ItemColor)，使得工具和染色物品在物品栏中能正确显示颜色。
 */
@EventBusSubscriber(modid = "coasterssimulatedextratypes", value = Dist.CLIENT)
public class ClientEvents {

    /**
     * 注册物品颜色处理器
     * 使得工具物品能根据 NBT 数据显示染色效果
     */
    @SubscribeEvent
    public static void registerItemColors(RegisterColorHandlersEvent.Item event) {
        // 喷漆工具 - 显示喷漆颜色
        event.register((stack, tintIndex) -> {
            if (tintIndex == 0) {
                // A stack without custom data yields an empty tag, so the colour key is absent and
                // white is returned.
                CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
                CompoundTag tag = customData.copyTag();
                // The stored colour is RGB only, so OR-ing 0xFF000000 makes it opaque, e.g.
                // 0x3366CC becomes 0xFF3366CC.
                if (tag.contains("CoasterBeamColor")) {
                    // 返回带 Alpha 通道的颜色（0xFF 表示不透明）
                    return tag.getInt("CoasterBeamColor") | 0xFF000000;
                }
            }
            // 无颜色时返回白色（不染色）
            return 0xFFFFFFFF;
        }, CoastersSimulatedExtraTypes.COASTER_STYLE_TOOL.get());

        // 锚点工具 - 显示锚点颜色和风格
        event.register((stack, tintIndex) -> {
            CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
            CompoundTag tag = customData.copyTag();

            // A null style means none has been picked; empty, "none" and "invisible" styles also
            // stay white on every layer.
            String style = MyTrackModels.getAnchorStyleFromTag(tag);

            // 如果尚未选择风格，显示默认颜色（白色）
            if (style == null) return 0xFFFFFFFF;

            // 如果是特殊风格，不染色直接返回白色
            if (style.isEmpty() || "none".equalsIgnoreCase(style) || "invisible".equalsIgnoreCase(style)) {
                return 0xFFFFFFFF;
            }

            // 样式1（tintIndex=0）- 染色样式的颜色
            if (tintIndex == 0) {
                int color = tag.getInt("AnchorColor");
                // A stored value of 0, which is also what getInt returns for a missing key, falls
                // through to white.
                if (color != 0) {
                    return 0xFF000000 | color;
                }
            }

            // 其他情况保持白色
            return 0xFFFFFFFF;
        }, CoastersSimulatedExtraTypes.ANCHOR_STYLE_TOOL.get());
    }
}
