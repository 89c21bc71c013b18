// Stand-in for NeoForge 21.1's ModelProperty: a key into ModelData, compared by identity.
package net.neoforged.neoforge.client.model.data;

public class ModelProperty<T> {
}
