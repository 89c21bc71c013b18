// Stand-in for Minecraft 1.21.1's BuiltInRegistries: the item registry.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;

public class BuiltInRegistries {
    /**
     * An unknown id gives null here; Minecraft's item registry gives air.
     */
    public static final Registry<Item> ITEM = new Registry<>();
}
