// Stand-in for Flywheel 1.0's TransformedInstance: one drawn copy of a model, recording its
// colour, whether it was changed since, and its deletion.
package dev.engine_room.flywheel.lib.instance;

import dev.engine_room.flywheel.api.model.Model;

public class TransformedInstance {
    public final Model model;
    public byte red = (byte) 0xFF, green = (byte) 0xFF, blue = (byte) 0xFF, alpha = (byte) 0xFF;
    public boolean changed;
    public boolean deleted;

    public TransformedInstance(Model model) {
        this.model = model;
    }

    public TransformedInstance color(byte red, byte green, byte blue, byte alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
        return this;
    }

    /** The colour as 0xAARRGGBB. */
    public int argb() {
        return (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF;
    }

    public void setChanged() { changed = true; }

    /**
     * Only sets a flag; Flywheel removes the instance.
     */
    public void delete() { deleted = true; }
}
