// Stand-in for NeoForge 21.1's RegisterEvent: fired once per registry for mods to fill it.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterEvent extends Event implements IModBusEvent {
    private final Registry<?> registry;

    public RegisterEvent(Registry<?> registry) {
        this.registry = registry;
    }

    /** Registers the value when this event is for that registry. */
    public <T> void register(Registry<T> target, ResourceLocation name, Supplier<T> value) {
        if (target == registry) target.register(name, value.get());
    }
}
