// Stand-in for Minecraft 1.21.1's SimpleBakedModel: a fixed list of unculled quads.
package net.minecraft.client.resources.model;

import java.util.List;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

public record SimpleBakedModel(String name, List<BakedQuad> quads) implements BakedModel {
    @Override
    public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand, ModelData data, RenderType renderType) {
        // Any side gives no quads, where the game returns that face's culled quads.
        return side == null ? quads : List.of();
    }
}
