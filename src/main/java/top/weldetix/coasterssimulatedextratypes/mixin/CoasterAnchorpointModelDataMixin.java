/*
 * Gives the coaster anchor block entity a getModelData that returns ModelData holding the anchor
 * itself under MyTrackModels.ANCHOR_MODEL_PROP, so a model reading that property can reach the
 * block entity.
 */
package top.weldetix.coasterssimulatedextratypes.mixin;

import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.spongepowered.asm.mixin.Mixin;

import top.weldetix.coasterssimulatedextratypes.MyTrackModels;

/**
 * 给锚点方块实体提供携带 ANCHOR_MODEL_PROP 的 ModelData。
 */
@Mixin(value = CoasterAnchorpointBlockEntity.class, remap = false)
public abstract class CoasterAnchorpointModelDataMixin extends BlockEntity {

    @SuppressWarnings("DataFlowIssue")
    private CoasterAnchorpointModelDataMixin() {
        // Exists only so the class compiles against BlockEntity's constructor; Mixin merges the
        // members into the anchor class, so this constructor is not the one that builds anchors.
        super(null, null, null);
    }

    /**
     * 构建以当前锚点实体作为 ANCHOR_MODEL_PROP 值的 ModelData。
     */
    public ModelData getModelData() {
        // The cast goes through Object because the compiler sees this as the mixin type, which it
        // cannot cast straight to the anchor class.
        return ModelData.builder()
                .with(MyTrackModels.ANCHOR_MODEL_PROP, (CoasterAnchorpointBlockEntity) (Object) this)
                .build();
    }
}
