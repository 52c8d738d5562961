package blob.effects9;

import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.rack2.ModuleBank;
import blob.rack2.Rack;

/**
 * The shared base for an effect bank slot. paramCount is fixed when the object is built and
 * reported as the slot count.
 */
public abstract class EffectBase extends ModuleBank {
    public Model<Float> mix;
    public Model<Boolean> enabled;
    public ParamFactory[] params;
    public final MixerBase<?> host;
    protected Model<Integer> modeParam;
    protected final int paramCount;

    public EffectBase(Rack<?> device, int index, int paramCount, MixerBase<?> host) {
        super(device, index);
        this.host = host;
        this.paramCount = paramCount;
    }

    @Override
    public final int getSlotCount() {
        return this.paramCount;
    }
}
