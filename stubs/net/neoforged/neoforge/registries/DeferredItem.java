// Stand-in for NeoForge 21.1's DeferredItem: an item that exists once its registry is filled.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class DeferredItem<T extends Item> implements Supplier<T> {
    private final ResourceLocation id;

    DeferredItem(ResourceLocation id) {
        this.id = id;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        Item item = BuiltInRegistries.ITEM.get(id);
        if (item == null) throw new NullPointerException("Registry object not present: " + id);
        return (T) item;
    }
}
