// Stand-in for Minecraft 1.21.1's ClampedItemPropertyFunction: an item model property's value.
package net.minecraft.client.renderer.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface ClampedItemPropertyFunction {
    /**
     * Takes a Level, where the game's method takes a ClientLevel.
     */
    float unclampedCall(ItemStack stack, Level level, LivingEntity entity, int seed);

    default float call(ItemStack stack, Level level, LivingEntity entity, int seed) {
        return Math.max(0.0f, Math.min(1.0f, unclampedCall(stack, level, entity, seed)));
    }
}
