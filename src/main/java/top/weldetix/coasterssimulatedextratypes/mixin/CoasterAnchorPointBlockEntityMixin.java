/*
 * Overrides the anchor block entity's per-peer beam and rail colour getters with colours stored in
 * its persistent data. Both HEAD hooks find the connection's tag through resolveTagForPeer. Each
 * cancels with that colour only when its RGB part is non-zero; otherwise the original getter runs.
 */
package top.weldetix.coasterssimulatedextratypes.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity", remap = false)
public class CoasterAnchorPointBlockEntityMixin {

    /**
     * 根据连接两端的方块坐标，提取当前锚点连接的单独颜色、样式标签。
     */
    private CompoundTag resolveTagForPeer(BlockEntity be, BlockPos peerEndpoint) {
        // Keys tried in CoasterConnections are "local_peer", then "peer_local", then the peer
        // position alone, each built from BlockPos.asLong. With no match the root tag is returned
        // unconditionally, so a non-null data tag always yields a non-null result.
        if (be == null) return null;
        CompoundTag rootTag = be.getPersistentData();
        if (rootTag == null) return null;

        // 1. 尝试从 CoasterConnections 映射中查找当前连接两端对应的多轨标签
        if (rootTag.contains("CoasterConnections")) {
            CompoundTag connectionsMap = rootTag.getCompound("CoasterConnections");
            if (peerEndpoint != null) {
                BlockPos localPos = be.getBlockPos();
                if (localPos != null) {
                    String keyA = localPos.asLong() + "_" + peerEndpoint.asLong();
                    if (connectionsMap.contains(keyA)) return connectionsMap.getCompound(keyA);
                    String keyB = peerEndpoint.asLong() + "_" + localPos.asLong();
                    if (connectionsMap.contains(keyB)) return connectionsMap.getCompound(keyB);
                }
                String targetKey = "" + peerEndpoint.asLong();
                if (connectionsMap.contains(targetKey)) return connectionsMap.getCompound(targetKey);
            }
        }

        // 2. 兜底逻辑：使用方块实体根标签（兼容单轨配置）
        return rootTag;
    }

    /**
     * 梁颜色拦截器：按连接取自定义梁颜色，非零时替换返回值。
     */
    @Inject(method = "getPeerCurveBeamDiffuseRgb",
            at = @At("HEAD"),
            cancellable = true,
            remap = false)
    private void overrideBeamDiffuseRgb(BlockPos peerEndpoint, CallbackInfoReturnable<Integer> cir) {
        // The mixin is merged into the block entity, so this cast reaches the target instance
        // itself.
        BlockEntity be = (BlockEntity) (Object) this;
        CompoundTag tag = resolveTagForPeer(be, peerEndpoint);
        if (tag != null) {
            int customColor = 0;
            // BeamColor wins over CoasterBeamColor; with neither, the colour stays 0 and no
            // override happens.
            if (tag.contains("BeamColor")) {
                customColor = tag.getInt("BeamColor");
            } else if (tag.contains("CoasterBeamColor")) {
                customColor = tag.getInt("CoasterBeamColor");
            }
            // Alpha is dropped, so 0x80112233 becomes 0x112233. Pure black therefore counts as
            // unset and cannot be forced.
            int rgb = customColor & 0xFFFFFF;
            if (rgb != 0) {
                cir.setReturnValue(rgb);
            }
        }
    }

    /**
     * 铁轨颜色拦截器：按连接取自定义铁轨颜色，非零时替换返回值。
     */
    @Inject(method = "getPeerCurveRailDiffuseRgb",
            at = @At("HEAD"),
            cancellable = true,
            remap = false)
    private void overrideRailDiffuseRgb(BlockPos peerEndpoint, CallbackInfoReturnable<Integer> cir) {
        BlockEntity be = (BlockEntity) (Object) this;
        CompoundTag tag = resolveTagForPeer(be, peerEndpoint);
        if (tag != null) {
            int customColor = 0;
            // The same rule as the beam hook applies, with RailColor read before CoasterRailColor
            // and the same 0xFFFFFF mask.
            if (tag.contains("RailColor")) {
                customColor = tag.getInt("RailColor");
            } else if (tag.contains("CoasterRailColor")) {
                customColor = tag.getInt("CoasterRailColor");
            }
            int rgb = customColor & 0xFFFFFF;
            if (rgb != 0) {
                cir.setReturnValue(rgb);
            }
        }
    }
}
