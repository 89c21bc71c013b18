/*
 * Listens on the client for right-clicks on blocks. When a crouching player holds either style
 * tool in the main hand while the crosshair targets an anchorpoint block entity, it sets the event
 * to not canceled. Every other case returns without touching the event.
 */
package top.weldetix.coasterssimulatedextratypes.client;

import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import top.weldetix.coasterssimulatedextratypes.CoastersSimulatedExtraTypes;

/**
 * 轨道交互事件处理器 (Track Interaction Handler)
 *
 * 处理玩家右键点击方块的事件。
 * 当玩家下蹲（Shift）并持有工具右键锚点时，
 * 显式保持该交互事件处于未取消状态。
 */
@EventBusSubscriber(modid = "coasterssimulatedextratypes", value = Dist.CLIENT)
public class TrackInteractionHandler {

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        if (player == null) return;

        // 1. 检查是否下蹲并手持我们的工具
        if (player.isCrouching()) {
            boolean holdingTool = player.getMainHandItem().is(CoastersSimulatedExtraTypes.COASTER_STYLE_TOOL.get()) ||
                                  player.getMainHandItem().is(CoastersSimulatedExtraTypes.ANCHOR_STYLE_TOOL.get());
            
            // Off-hand items are not checked; only the main-hand stack decides.
            if (!holdingTool) return;

            // 2. 检查是否指向锚点
            HitResult hit = Minecraft.getInstance().hitResult;
            if (hit instanceof BlockHitResult blockHit) {
                BlockPos pos = blockHit.getBlockPos();
                BlockEntity be = player.level().getBlockEntity(pos);
                
                if (be instanceof CoasterAnchorpointBlockEntity) {
                    // 3. 保持事件未取消
                    event.setCanceled(false);
                }
            }
        }
    }
}
