// Stand-in for Minecraft 1.21.1's ModelManager: bakes standalone models whose JSON exists under
// assets/<namespace>/models (placeholders bake without quads) and answers the missing model else.
package net.minecraft.client.resources.model;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Direction;

public class ModelManager {
    private final BakedModel missingModel = cube("missing");
    private final Map<ModelResourceLocation, BakedModel> bakedRegistry = new HashMap<>();

    /** A cube with one quad a face, all on tint layer 0. */
    public static BakedModel cube(String name) {
        return new SimpleBakedModel(name, java.util.Arrays.stream(Direction.values()).map(d -> new BakedQuad(d, 0)).toList());
    }

    /** Bakes the standalone models, keeps the given block models, and returns the live map. */
    public Map<ModelResourceLocation, BakedModel> bake(Collection<ModelResourceLocation> standalone, Map<ModelResourceLocation, BakedModel> blockModels) {
        bakedRegistry.clear();
        bakedRegistry.putAll(blockModels);
        for (ModelResourceLocation location : standalone) {
            String json = "assets/" + location.id().getNamespace() + "/models/" + location.id().getPath() + ".json";
            if (ModelManager.class.getClassLoader().getResource(json) != null) {
                // Baked with no quads here, where Minecraft bakes the model's faces from its JSON.
                bakedRegistry.put(location, new SimpleBakedModel(location.toString(), List.of()));
            }
        }
        return bakedRegistry;
    }

    public BakedModel getModel(ModelResourceLocation location) {
        return bakedRegistry.getOrDefault(location, missingModel);
    }

    public BakedModel getMissingModel() { return missingModel; }
}
