/*
 * Hooks the return of the nested CurveBerMaterials.from method; when the anchor argument is a
 * block entity, its persistent data is checked for a CoasterStyle key, but the returned materials
 * are never changed or replaced.
 */
package top.weldetix.coasterssimulatedextratypes.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(
        targets = "dev.silvergold.simulatedcoasters.client.track.AnchorPeerTrackCurveBerRender$CurveBerMaterials",
        remap = false
)
public class AnchorPeerTrackCurveBerRenderMixin {

    /**
     * 在 from 返回时注入；目前只读取样式标签，不修改返回值。
     */
    @Inject(
            method = "from",
            at = @At("RETURN"),
            cancellable = true,
            require = 0
    )
    private static void onFrom(Object anchorObj, BlockPos peerKey, CallbackInfoReturnable<Object> cir) {
        try {
            // Anchors that are not block entities skip the tag lookup entirely.
            if (!(anchorObj instanceof BlockEntity be)) return;
            CompoundTag tag = be.getPersistentData();
            if (tag.contains("CoasterStyle")) {
                // 暂不做任何处理
            }
        } catch (Throwable ignored) {
            // 忽略异常，保持安全
        }
    }
}
