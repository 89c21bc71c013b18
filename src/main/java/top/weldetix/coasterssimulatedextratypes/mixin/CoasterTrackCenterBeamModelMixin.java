package top.weldetix.coasterssimulatedextratypes.mixin;

import dev.silvergold.simulatedcoasters.client.track.CoasterTrackCenterBeamModel;

import org.spongepowered.asm.mixin.Mixin;

/**
 * CoasterTrackCenterBeamModel 的空 Mixin。
 */
@Mixin(value = CoasterTrackCenterBeamModel.class, remap = false)
public class CoasterTrackCenterBeamModelMixin {
}
