/*
 * Replaces the girder model chosen for a coaster anchor. Before partialForAnchor's own body runs,
 * the handler looks up the anchor block entity at the position and reads a girder style from its
 * persistent NBT through MyTrackModels. If a custom PartialModel maps to that style, it is
 * returned instead. When there is no anchor, no model maps to the style, or reading throws, the
 * original method runs unchanged.
 */
package top.weldetix.coasterssimulatedextratypes.mixin;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import dev.silvergold.simulatedcoasters.client.track.CoasterTrackAnchorGirderModel;
import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import top.weldetix.coasterssimulatedextratypes.MyTrackModels;

/**
 * CoasterTrackAnchorGirderModel 的 Mixin。
 * <p>
 * 根据锚点持久化 NBT 中的样式替换 partialForAnchor 返回的模型。
 */
@Mixin(value = CoasterTrackAnchorGirderModel.class, remap = false)
public class CoasterTrackAnchorGirderModelMixin {

    /**
     * 拦截 partialForAnchor：若锚点设置了自定义样式，返回对应的自定义模型。
     */
    @Inject(method = "partialForAnchor", at = @At("HEAD"), cancellable = true)
    private static void onPartialForAnchor(Level level, BlockPos anchorPos, CallbackInfoReturnable<PartialModel> cir) {
        // Null inputs fall through to the original lookup without touching the world.
        if (level == null || anchorPos == null) return;
        BlockEntity be = level.getBlockEntity(anchorPos);
        if (be instanceof CoasterAnchorpointBlockEntity anchor) {
            // 直接读取持久化 NBT；出错时保持原版行为
            try {
                CompoundTag rootTag = anchor.getPersistentData();
                if (rootTag != null) {
                    String girderStyle = MyTrackModels.getGirderStyleFromTag(rootTag);
                    // A null result means the style has no custom model, so the default girder
                    // stays.
                    PartialModel customGirder = MyTrackModels.getGirderModelForStyle(girderStyle);
                    if (customGirder != null) {
                        // Setting a return value on this cancellable HEAD injection skips the
                        // original method body.
                        cir.setReturnValue(customGirder);
                    }
                }
            } catch (Throwable ignored) {}
        }
    }
}
