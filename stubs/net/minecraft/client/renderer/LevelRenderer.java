// Stand-in for Minecraft 1.21.1's LevelRenderer: records the chunk sections marked for a rebuild.
package net.minecraft.client.renderer;

import java.util.LinkedHashSet;
import java.util.Set;

public class LevelRenderer {
    public final Set<Section> dirtySections = new LinkedHashSet<>();

    public void setSectionDirtyWithNeighbors(int x, int y, int z) {
        for (int dx = -1; dx <= 1; dx++)
            for (int dy = -1; dy <= 1; dy++)
                for (int dz = -1; dz <= 1; dz++) dirtySections.add(new Section(x + dx, y + dy, z + dz));
    }

    public record Section(int x, int y, int z) {
    }
}
