// Stand-in for Minecraft 1.21.1's ModelBlockRenderer: puts a model's quads into the buffer and
// records each model drawn with its pose and tint.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;
import org.joml.Matrix4f;

public class ModelBlockRenderer {
    public final List<Drawn> drawn = new ArrayList<>();

    public void renderModel(PoseStack.Pose pose, VertexConsumer consumer, BlockState state, BakedModel model,
            float red, float green, float blue, int light, int overlay, ModelData data, RenderType renderType) {
        drawn.add(new Drawn(new Matrix4f(pose.pose()), model, red, green, blue, renderType));
        // This random source is unseeded, while Minecraft reseeds its random source with a fixed
        // seed before each side, so randomised quads stay the same between draws.
        RandomSource rand = RandomSource.create();
        List<Direction> sides = new ArrayList<>(List.of(Direction.values()));
        sides.add(null);
        for (Direction side : sides) {
            for (BakedQuad quad : model.getQuads(state, side, rand, data, renderType)) {
                consumer.putBulkData(pose, quad, red, green, blue, 1.0f, light, overlay);
            }
        }
    }

    public record Drawn(Matrix4f pose, BakedModel model, float red, float green, float blue, RenderType renderType) {
    }
}
