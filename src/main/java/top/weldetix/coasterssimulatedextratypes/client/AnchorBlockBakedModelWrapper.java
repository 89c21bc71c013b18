/*
 * Suppresses the chunk-mesh quads of an anchorpoint block whenever that anchor should not look
 * like the plain block, and otherwise passes the wrapped model's quads through unchanged. The
 * anchor block entity is taken from the model data. If its style config marks it Hidden or
 * Invisible, or a custom anchor model resolves for it, an empty list is returned. The block entity
 * renderer then draws the custom model, so only one copy appears.
 */
package top.weldetix.coasterssimulatedextratypes.client;

import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;

import java.util.Collections;
import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.BakedModelWrapper;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.jetbrains.annotations.Nullable;

import top.weldetix.coasterssimulatedextratypes.MyTrackModels;

/**
 * 锚点方块烘焙模型包装器
 * 当锚点有 Hidden 或 Invisible 样式时，直接拦截返回空列表（不渲染任何面片）
 */
public class AnchorBlockBakedModelWrapper extends BakedModelWrapper<BakedModel> {

    public AnchorBlockBakedModelWrapper(BakedModel originalModel) {
        super(originalModel);
    }

    @Override
    public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, RandomSource rand, ModelData extraData, @Nullable RenderType renderType) {
        // Model data without the anchor property leaves anchor null, so such requests fall
        // straight through to the wrapped model.
        CoasterAnchorpointBlockEntity anchor = (extraData != null && extraData.has(MyTrackModels.ANCHOR_MODEL_PROP)) ? extraData.get(MyTrackModels.ANCHOR_MODEL_PROP) : null;
        
        if (anchor != null) {
            CompoundTag persistentData = anchor.getPersistentData();
            // Style flags are read from the nested "AnchorStyleConfig" compound when it exists,
            // else from the persistent data root itself.
            CompoundTag config = persistentData.contains("AnchorStyleConfig") ? persistentData.getCompound("AnchorStyleConfig") : persistentData;
            
            // 只要有 Hidden 或 Invisible 标记，直接拦截所有渲染
            if (config.getBoolean("Hidden") || config.getBoolean("Invisible")) {
                return Collections.emptyList();
            }
            
            // 如果有自定义模型，也拦截原版渲染（因为 BER 会渲染自定义模型）
            BakedModel custom = MyTrackModels.getCustomAnchorModel(anchor);
            if (custom != null) {
                return Collections.emptyList();
            }
        }
        
        return originalModel.getQuads(state, side, rand, extraData, renderType);
    }
}
