package blob.effects9;

import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.od.ChoiceOption;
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
    /** The kind of rack module the bank holds, as its subclass sets it (1 for the EQ racks). */
    protected int moduleType;
    /** The first parameter slot of the bank's plug-in, as its subclass sets it. */
    protected int slotOffset;
    /** The bank's model choice; setModuleIndex publishes it as the bank's modulator once it is set. */
    protected ChoiceOption modeOption;

    public EffectBase(Rack<?> device, int index, int paramCount, MixerBase<?> host) {
        super(device, index);
        this.host = host;
        this.paramCount = paramCount;
    }

    @Override
    public final int getSlotCount() {
        return this.paramCount;
    }

    /**
     * Installs the module with the given index, as applyIndex; once the model choice exists it
     * becomes the bank's modulator, so the rack shows and changes the same choice.
     */
    protected final void setModuleIndex(int index) {
        if (this.modeOption != null) {
            this.modulator = this.modeOption;
        }
        applyIndex(index);
    }

    /** Same as setModuleIndex, for the untyped value the model choice gives. */
    protected final void setModuleIndex(Object index) {
        setModuleIndex(((Integer) index).intValue());
    }
}
