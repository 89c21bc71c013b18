// Stand-in for NeoForge 21.1's ModelData: values a block entity hands to its baked model.
package net.neoforged.neoforge.client.model.data;

import java.util.HashMap;
import java.util.Map;

/**
 * NeoForge's ModelData also offers derive and getProperties, which this stub leaves out.
 */
public final class ModelData {
    public static final ModelData EMPTY = builder().build();
    private final Map<ModelProperty<?>, Object> properties;

    private ModelData(Map<ModelProperty<?>, Object> properties) {
        this.properties = properties;
    }

    public boolean has(ModelProperty<?> property) { return properties.containsKey(property); }

    @SuppressWarnings("unchecked")
    public <T> T get(ModelProperty<T> property) { return (T) properties.get(property); }

    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        private final Map<ModelProperty<?>, Object> properties = new HashMap<>();

        public <T> Builder with(ModelProperty<T> property, T value) {
            properties.put(property, value);
            return this;
        }

        public ModelData build() { return new ModelData(Map.copyOf(properties)); }
    }
}
