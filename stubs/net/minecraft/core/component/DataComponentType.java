// Stand-in for Minecraft 1.21.1's DataComponentType: the key of one kind of item stack data.
package net.minecraft.core.component;

/**
 * Types with the same name are equal here; Minecraft compares them by identity.
 */
public record DataComponentType<T>(String name) {
}
