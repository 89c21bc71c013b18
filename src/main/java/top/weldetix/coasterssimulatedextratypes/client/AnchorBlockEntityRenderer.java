/*
 * Draws an anchorpoint's custom baked model each frame, in place of the block quads that the model
 * wrapper suppresses. It reads the same style config as the wrapper and stops for Hidden or
 * Invisible anchors, or when no real custom model resolves. Otherwise it pushes a pose and turns
 * the model about the block centre to match the block's first Direction property. It then converts
 * the anchor tint into RGB multipliers and renders the model in the cutout layer before popping
 * the pose.
 */
package top.weldetix.coasterssimulatedextratypes.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.silvergold.simulatedcoasters.track.anchor.CoasterAnchorpointBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

import top.weldetix.coasterssimulatedextratypes.MyTrackModels;

/**
 * 锚点方块实体渲染器 (Anchor Block Entity Renderer)
 *
 * 负责在 3D 世界中渲染锚点的自定义模型。
 * 主要功能：
 * 1.判断锚点是否需要渲染（隐藏/不可见状态处理）。
 * 2.根据锚点的朝向（Facing）应用旋转，使模型正确朝向。
 * 3.应用染色（Tinting）颜色。
 * 4.渲染完整的烘焙模型（BakedModel），而非仅图标。
 */
public class AnchorBlockEntityRenderer implements BlockEntityRenderer<CoasterAnchorpointBlockEntity> {

    // 构造函数接收上下文，即使未使用
    public AnchorBlockEntityRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void render(CoasterAnchorpointBlockEntity anchor, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        if (anchor == null || anchor.getLevel() == null) return;

        // 1. 获取配置数据
        CompoundTag persistentData = anchor.getPersistentData();
        CompoundTag config = persistentData.contains("AnchorStyleConfig") ? persistentData.getCompound("AnchorStyleConfig") : persistentData;
        
        // 如果是隐藏或不可见模式，则不渲染自定义模型 (原版模型也已被 Wrapper 拦截)
        boolean isHidden = config.getBoolean("Hidden") || config.getBoolean("Invisible");
        // Hidden anchors draw nothing here either, so together with the wrapper they become fully
        // invisible.
        if (isHidden) return;

        BakedModel customModel = MyTrackModels.getCustomAnchorModel(anchor);
        // The missing-model placeholder counts as no model, so a failed lookup draws nothing from
        // this renderer.
        if (customModel == null || customModel == Minecraft.getInstance().getModelManager().getMissingModel()) {
            return; // 无自定义模型，跳过
        }

        // 2. 准备渲染
        BlockState state = anchor.getBlockState();
        // Every early return comes before this push, so each push is matched by the pop at the
        // end.
        poseStack.pushPose();

        // 3. 移动到方块中心
        poseStack.translate(0.5, 0.5, 0.5);

        // 4. 根据方块朝向旋转
        // 寻找 Direction 类型的属性 (通常是 "facing" 或类似)
        Direction facing = Direction.UP; // 默认朝上
        // Takes the first property whose values are Directions; a state with none keeps UP and
        // gets no rotation.
        for (Property<?> prop : state.getProperties()) {
            if (prop.getValueClass() == Direction.class) {
                facing = (Direction) state.getValue(prop);
                break;
            }
        }

        // Each case turns the model's +Y axis onto facing. The last-multiplied rotation acts on
        // vertices first, so for NORTH the Z 180° turn maps +Y to −Y and the X 90° turn then maps
        // −Y to −Z. SOUTH's single X 90° maps +Y to +Z, and DOWN's X 180° maps +Y to −Y.
        switch (facing) {
            case NORTH:
                poseStack.mulPose(Axis.XP.rotationDegrees(90));
                poseStack.mulPose(Axis.ZP.rotationDegrees(180));
                break;
            case SOUTH:
                poseStack.mulPose(Axis.XP.rotationDegrees(90));
                break;
            case WEST:
                poseStack.mulPose(Axis.XP.rotationDegrees(90));
                poseStack.mulPose(Axis.ZP.rotationDegrees(90));
                break;
            case EAST:
                poseStack.mulPose(Axis.XP.rotationDegrees(90));
                poseStack.mulPose(Axis.ZP.rotationDegrees(270));
                break;
            case DOWN:
                poseStack.mulPose(Axis.XP.rotationDegrees(180));
                break;
            case UP:
                break;
        }

        // 5. 回到方块原点
        poseStack.translate(-0.5, -0.5, -0.5);

        // 6. 染色处理
        int color = MyTrackModels.getAnchorTintColor(anchor);
        // A tint of -1 means untinted and gives 1.0 multipliers; otherwise each byte is scaled to
        // 0..1, e.g. 0x3366CC gives r 0.2, g 0.4, b 0.8.
        float r = color != -1 ? ((color >> 16) & 0xFF) / 255.0f : 1.0f;
        float g = color != -1 ? ((color >> 8) & 0xFF) / 255.0f : 1.0f;
        float b = color != -1 ? (color & 0xFF) / 255.0f : 1.0f;

        // 7. 渲染模型
        // 使用 cutout RenderType
        RenderType renderType = RenderType.cutout();
        VertexConsumer buffer = bufferSource.getBuffer(renderType);
        ModelBlockRenderer modelRenderer = Minecraft.getInstance().getBlockRenderer().getModelRenderer();
        
        // Renders with the rotated top pose, the packed light, no overlay and the anchor's own
        // model data.
        modelRenderer.renderModel(
            poseStack.last(),
            buffer,
            state, // BlockState
            customModel, // BakedModel
            r, g, b, // RGB multipliers
            packedLight,
            OverlayTexture.NO_OVERLAY,
            anchor.getModelData(),
            renderType
        );
        
        poseStack.popPose();
    }
}
