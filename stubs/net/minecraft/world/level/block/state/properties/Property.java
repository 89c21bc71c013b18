// Stand-in for Minecraft 1.21.1's block state Property: a named value type.
package net.minecraft.world.level.block.state.properties;

public record Property<T extends Comparable<T>>(String getName, Class<T> getValueClass) {
}
