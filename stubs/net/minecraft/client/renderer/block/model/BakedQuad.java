// Stand-in for Minecraft 1.21.1's BakedQuad: one face of a baked model with its tint layer.
package net.minecraft.client.renderer.block.model;

import net.minecraft.core.Direction;

public record BakedQuad(Direction getDirection, int getTintIndex) {
}
