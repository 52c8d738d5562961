package blob.dynamics2;

import blob.mixer17.MixerBase;
import blob.od.OptionFactory;
import blob.rack4.Rack;

/**
 * Base for dynamics racks whose controller is a MixerBase.
 */
public abstract class DynamicsBase extends Rack<MixerBase<?>> {
    /**
     * The rack's params, under the name that the dynamics modules use.
     */
    public final OptionFactory[] binders;
    /** The rack position this module was created at (the bank index), under the modules' name. */
    protected final int moduleIndex;
    /** Ports per slot for the offsets in this bank: four for normal effect modules; slot and UltraFX modules set their own. */
    protected int stride = 4;

    public DynamicsBase(blob.rack2.Rack<?> parent, int index, int total, OptionFactory[] binders, MixerBase<?> mixer) {
        super(parent, index, total, binders, mixer);
        this.binders = binders;
        this.moduleIndex = index;
    }
}
