/*
 * Restyles and recolours the curved track visual built for one anchor-to-peer connection, using
 * styles stored in the anchor block entity's persistent data. While the nested BezierTrackVisual
 * is being constructed, each flatChunk model request is redirected so that a style can swap the
 * partial model through MyTrackModels.getReplacementModel. Once the constructor finishes, the
 * junction plates and girders are deleted or tinted, and the centre beam and ties are tinted. Both
 * hooks reach the block entity by reflection through the outer visual and find the connection's
 * tag with resolveStyleTagForConnection. Every failure is swallowed, so the visual falls back to
 * what the constructor built.
 */
package top.weldetix.coasterssimulatedextratypes.mixin;

import com.simibubi.create.content.trains.track.BezierConnection;
import com.simibubi.create.foundation.render.SpecialModels;

import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.lib.instance.TransformedInstance;
import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import dev.silvergold.simulatedcoasters.client.track.AnchorPeerTrackCurveVisual;
import dev.silvergold.simulatedcoasters.client.track.bent.BentRailInstance;

import java.lang.reflect.Field;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import top.weldetix.coasterssimulatedextratypes.MyTrackModels;

@Mixin(
        targets = "dev.silvergold.simulatedcoasters.client.track.AnchorPeerTrackCurveVisual$BezierTrackVisual",
        remap = false
)
public class AnchorPeerTrackCurveVisualMixin {

    /**
     * These shadowed instance arrays and junction fields belong to the target class; the TAIL hook
     * tints or deletes them in place after the constructor has filled them.
     */
    @Shadow private TransformedInstance[] ties;
    @Shadow private BentRailInstance[] bentCenterBeam;

    // 用于轨道相交处的底座和花纹托梁
    @Shadow private TransformedInstance junctionPlate0;
    @Shadow private TransformedInstance junctionPlate1;
    @Shadow private TransformedInstance[] junctionGirder0;
    @Shadow private TransformedInstance[] junctionGirder1;

    /**
     * 读取当前轨道连接对应的样式标签。
     * 兼容：锚点多条连接、连接两端字段、以及同名字段等多种情况。
     */
    private CompoundTag resolveStyleTagForConnection(BlockEntity be, BezierConnection bc) {
        // Lookup order for a connection whose endpoints encode as 5 and 9: keys "5_9", "9_5", "9",
        // then "5" inside CoasterConnections. If none exist, the root tag itself is used only when
        // it carries a style or beam colour key; otherwise null means no styling.
        if (be == null) return null;

        try {
            CompoundTag rootTag = be.getPersistentData();
            if (rootTag == null) return null;

            // 1. 尝试从 CoasterConnections 映射中查找当前 BezierConnection 对应的标签
            if (rootTag.contains("CoasterConnections")) {
                CompoundTag connectionsMap = rootTag.getCompound("CoasterConnections");
                // A null connection or endpoint pair skips the map, so only the root fallback can
                // apply.
                if (bc != null && bc.bePositions != null) {
                    BlockPos posA = bc.bePositions.getFirst();
                    BlockPos posB = bc.bePositions.getSecond();

                    if (posA != null && posB != null) {
                        // Keys join the two BlockPos.asLong values with an underscore; the
                        // reversed order is tried next so the tag is found whichever endpoint
                        // comes first in the stored key.
                        String keyA = posA.asLong() + "_" + posB.asLong();
                        if (connectionsMap.contains(keyA)) return connectionsMap.getCompound(keyA);

                        String keyB = posB.asLong() + "_" + posA.asLong();
                        if (connectionsMap.contains(keyB)) return connectionsMap.getCompound(keyB);

                        // Single-position keys are tried only after both pair keys, and the second
                        // endpoint is checked before the first.
                        String singleB = "" + posB.asLong();
                        if (connectionsMap.contains(singleB)) return connectionsMap.getCompound(singleB);

                        String singleA = "" + posA.asLong();
                        if (connectionsMap.contains(singleA)) return connectionsMap.getCompound(singleA);
                    }
                }
            }

            // 2. 兜底逻辑：直接检查根标签是否包含样式标识（向下兼容）
            if (rootTag.contains("Style") || rootTag.contains("CoasterStyle") || 
                rootTag.contains("BeamColor") || rootTag.contains("CoasterBeamColor")) {
                // The root tag is returned as a whole, so its Style and BeamColor entries are read
                // as if it were a connection entry.
                return rootTag;
            }
        } catch (Throwable ignored) {
            // 忽略任何异常，保持程序执行
        }

        return null;
    }

    /** 反射获取外部的 BezierConnection 实例 */
    private BezierConnection getBezierConnection() {
        try {
            // getClass() here is the target BezierTrackVisual because the mixin is merged into it,
            // so this reads its connection field; a missing field or a value that is not a
            // BezierConnection yields null.
            Field connField = getClass().getDeclaredField("connection");
            connField.setAccessible(true);
            Object obj = connField.get(this);
            if (obj instanceof BezierConnection bc) {
                return bc;
            }
        } catch (Throwable ignored) {}
        return null;
    }

    /**
     * 拦截构造函数中对 SpecialModels.flatChunk 的调用，
     * 按连接样式通过 getReplacementModel 替换模型。
     */
    @Redirect(
            method = "<init>",
            at = @At(value = "INVOKE", target = "Lcom/simibubi/create/foundation/render/SpecialModels;flatChunk(Ldev/engine_room/flywheel/lib/model/baked/PartialModel;)Ldev/engine_room/flywheel/api/model/Model;"),
            require = 0
    )
    private Model redirectFlatChunk(PartialModel partialModel) {
        try {
            // this$0 holds the enclosing AnchorPeerTrackCurveVisual instance of this inner class,
            // and its blockEntity field supplies the anchor's data.
            Field outerField = getClass().getDeclaredField("this$0");
            outerField.setAccessible(true);
            Object outerObj = outerField.get(this);
            if (outerObj instanceof AnchorPeerTrackCurveVisual outerVisual) {
                Field beField = AnchorPeerTrackCurveVisual.class.getDeclaredField("blockEntity");
                beField.setAccessible(true);
                Object beObj = beField.get(outerVisual);
                if (beObj instanceof BlockEntity be) {
                    // If the connection field cannot be read at this point, bc is null and only
                    // the root-tag fallback can give a style.
                    BezierConnection bc = getBezierConnection();
                    CompoundTag tag = resolveStyleTagForConnection(be, bc);
                    if (tag != null) {
                        // Style wins over CoasterStyle; a tag with neither yields an empty string,
                        // which keeps the original model.
                        String style = tag.contains("Style") ? tag.getString("Style") : tag.getString("CoasterStyle");
                        if (!style.isEmpty()) {
                            // A null replacement means the style has no model for this part, so
                            // the original partial is rendered.
                            PartialModel replacement = MyTrackModels.getReplacementModel(style, partialModel);
                            if (replacement != null) {
                                return SpecialModels.flatChunk(replacement);
                            }
                        }
                    }
                }
            }
        } catch (Throwable ignored) {}
        // 如果读取异常或无匹配模型，执行原版原始调用
        return SpecialModels.flatChunk(partialModel);
    }

    /**
     * 在 BezierTrackVisual 构造函数执行完成后注入。
     * 按样式隐藏或删除底座与托梁，并为托梁、光束和轨枕实例着色。
     */
    @Inject(
            method = "<init>",
            at = @At("TAIL")
    )
    private void onInitComplete(AnchorPeerTrackCurveVisual outer, BlockPos peerKey, BezierConnection bc, CallbackInfo ci) {
        // This is the same block entity lookup as in redirectFlatChunk, but it goes through the
        // outer parameter directly; the constructor's bc argument is preferred over the reflected
        // field.
        try {
            Field beField = AnchorPeerTrackCurveVisual.class.getDeclaredField("blockEntity");
            beField.setAccessible(true);
            Object beObj = beField.get(outer);
            if (beObj instanceof BlockEntity be) {
                BezierConnection targetBc = bc != null ? bc : getBezierConnection();
                CompoundTag tag = resolveStyleTagForConnection(be, targetBc);
                CompoundTag rootTag = be.getPersistentData();
                // Nothing is restyled unless a connection tag was resolved. A missing BeamColor
                // falls back to CoasterBeamColor, and getInt gives 0 when both are absent, which
                // leaves the beam and ties untinted.
                if (tag != null && rootTag != null) {
                    int customColorArgb = tag.contains("BeamColor") ? tag.getInt("BeamColor")
                                        : tag.getInt("CoasterBeamColor");
                    // 托梁颜色、样式与隐藏设置取自方块实体的根标签
                    int girderColorArgb = MyTrackModels.getGirderColorFromTag(rootTag);
                    String style = tag.contains("Style") ? tag.getString("Style") : tag.getString("CoasterStyle");
                    String girderStyle = MyTrackModels.getGirderStyleFromTag(rootTag);
                    boolean hideGirder = MyTrackModels.getGirderInvisibleFromTag(rootTag);
                    
                    // support 开头的支柱样式强制隐藏托梁
                    if (style.startsWith("support")) {
                        hideGirder = true;
                    }
                    
                    boolean hasCustomGirderModel = !girderStyle.isEmpty() && !girderStyle.equalsIgnoreCase("default");
                    hasCustomGirderModel = true; // 始终按自定义托梁处理，默认底板总是被删除

                    // Hiding deletes all four junction parts; each field is nulled after delete so
                    // it no longer points at released instances.
                    if (hideGirder) {
                        // 移除底座与花纹托梁
                        if (junctionGirder0 != null) {
                            for (var i : junctionGirder0) if (i != null) i.delete();
                            junctionGirder0 = null;
                        }
                        if (junctionGirder1 != null) {
                            for (var i : junctionGirder1) if (i != null) i.delete();
                            junctionGirder1 = null;
                        }
                        if (junctionPlate0 != null) { junctionPlate0.delete(); junctionPlate0 = null; }
                        if (junctionPlate1 != null) { junctionPlate1.delete(); junctionPlate1 = null; }
                    } else {
                        // 有自定义托梁模型时删除默认的底板
                        if (hasCustomGirderModel) {
                            if (junctionPlate0 != null) {
                                junctionPlate0.delete();
                                junctionPlate0 = null;
                            }
                            if (junctionPlate1 != null) {
                                junctionPlate1.delete();
                                junctionPlate1 = null;
                            }
                        } else if (junctionPlate0 != null && junctionPlate1 != null && girderColorArgb != 0) {
                            // 否则对原版底板进行托梁颜色染色
                            byte gA = (byte) (((girderColorArgb >> 24) & 0xFF) == 0 ? 255 : ((girderColorArgb >> 24) & 0xFF));
                            byte gR = (byte) ((girderColorArgb >> 16) & 0xFF);
                            byte gG = (byte) ((girderColorArgb >> 8) & 0xFF);
                            byte gB = (byte) (girderColorArgb & 0xFF);
                            junctionPlate0.color(gR, gG, gB, gA).setChanged();
                            junctionPlate1.color(gR, gG, gB, gA).setChanged();
                        }

                        // 将托梁颜色应用到花纹托梁实例上
                        if (girderStyle != null && !girderStyle.isEmpty() && junctionGirder0 != null && girderColorArgb != 0) {
                            byte gA = (byte) (((girderColorArgb >> 24) & 0xFF) == 0 ? 255 : ((girderColorArgb >> 24) & 0xFF));
                            byte gR = (byte) ((girderColorArgb >> 16) & 0xFF);
                            byte gG = (byte) ((girderColorArgb >> 8) & 0xFF);
                            byte gB = (byte) (girderColorArgb & 0xFF);
                            for (var inst : junctionGirder0) {
                                if (inst != null) inst.color(gR, gG, gB, gA).setChanged();
                            }
                            for (var inst : junctionGirder1) {
                                if (inst != null) inst.color(gR, gG, gB, gA).setChanged();
                            }
                        }
                    }

                    // Channels are split from the ARGB value, and an alpha byte of 0 is treated as
                    // fully opaque 255. For 0x00FF8000 this gives alpha 255, red 0xFF, green 0x80
                    // and blue 0x00. This tinting runs whether or not the girders were hidden.
                    if (customColorArgb != 0) {
                        byte alpha = (byte) (((customColorArgb >> 24) & 0xFF) == 0 ? 255 : ((customColorArgb >> 24) & 0xFF));
                        byte red = (byte) ((customColorArgb >> 16) & 0xFF);
                        byte green = (byte) ((customColorArgb >> 8) & 0xFF);
                        byte blue = (byte) (customColorArgb & 0xFF);
                        
                        // 1. 为中心梁实例染色
                        if (bentCenterBeam != null) {
                            for (var beamInstance : bentCenterBeam) {
                                if (beamInstance != null) {
                                    // setChanged after color flags the instance as changed so the
                                    // new colour takes effect.
                                    beamInstance.color(red, green, blue, alpha).setChanged();
                                }
                            }
                        }
                        
                        // 2. 为轨枕实例染色
                        if (ties != null) {
                            for (var tieInstance : ties) {
                                if (tieInstance != null) {
                                    tieInstance.color(red, green, blue, alpha).setChanged();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable ignored) {}
    }
}
