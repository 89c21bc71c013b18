// Stand-in for the track mod's BentRailInstance: a rail or beam piece bent along a curve.
package dev.silvergold.simulatedcoasters.client.track.bent;

import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.lib.instance.TransformedInstance;

public class BentRailInstance extends TransformedInstance {
    public BentRailInstance(Model model) {
        super(model);
    }
}
