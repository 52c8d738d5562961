package blob.dynamics2;

import blob.mixer17.MixerBase;
import blob.od.OptionFactory;
import blob.rack2.ModuleHost;
import blob.rack4.Rack;

/**
 * Base for dynamics racks whose controller is a MixerBase.
 */
public abstract class DynamicsBase extends Rack<MixerBase<?>> {
    public DynamicsBase(ModuleHost<?> parent, int index, int total, OptionFactory[] binders, MixerBase<?> mixer) {
        super(parent, index, total, binders, mixer);
    }
}
