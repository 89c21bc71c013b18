// Stand-in for Flywheel 1.0's Model: the mesh an instance is drawn with.
package dev.engine_room.flywheel.api.model;

public interface Model {
}
