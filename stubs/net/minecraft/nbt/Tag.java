// Stand-in for Minecraft 1.21.1's NBT Tag: what a CompoundTag can hold under a key.
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}
