// Stand-in for Minecraft 1.21.1's ItemColor: the tint of one layer of an item model.
package net.minecraft.client.color.item;

import net.minecraft.world.item.ItemStack;

public interface ItemColor {
    int getColor(ItemStack stack, int tintIndex);
}
