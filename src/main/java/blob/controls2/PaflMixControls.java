package blob.controls2;

import blob.mixer21.BaseCodes;
import blob.mixer37.MixerBase;
import blob.mixer38.MixerDevice;
import blob.model3.Model;
import blob.mixer34.DataModelNode;
import blob.paths.EventRouter;
import blob.prefs.IntPref;

/**
 * Three int prefs whose changes update the channel range, active channels and visible channels.
 */
public final class PaflMixControls extends DataModelNode {
    public final Model<Integer> gainCompensation;
    public final Model<Integer> crossMode;
    public final Model<Integer> bandMode;

    /**
     * Apply the current values of the three prefs to the device once it is ready: the bus split
     * (gainCompensation, the group count), the input pairs (crossMode, one bit per pair of
     * inputs) and the bus stereo mask (bandMode, laid out by packBits).
     */
    public final Binding extraBinding, auxBinding, mainBinding;

    private final MixerBase<?> host;

    public PaflMixControls(MixerDevice device) {
        this.host = device;
        BaseCodes ks = device.processor;
        EventRouter router = device.getController();

        this.gainCompensation = new IntPref(router, ks.getStatusCode(), 4, 0);
        setParam("gc", this.gainCompensation).setPayload(false);
        // gainCompensation is dispatched first because packBits, used for bandMode below, reads
        // its value.
        router.dispatch(this.gainCompensation, 0x1);

        this.crossMode = new IntPref(router, ks.getModeCode(), 12582912, 3);
        setParam("cm", this.crossMode);
        router.dispatch(this.crossMode, 0x1);

        this.bandMode = new IntPref(router, ks.getFlagsCode(), packBits(1, 1, 0), 3);
        setParam("bm", this.bandMode);
        router.dispatch(this.bandMode, 0x1);

        // Listeners are added after the initial dispatch.
        this.crossMode.addListener((v, t) -> device.reflowOutputs(v));
        this.bandMode.addListener((v, t) -> device.reflowChannels(v));
        this.gainCompensation.addListener((v, t) -> device.splitInputs(v));

        this.extraBinding = new Binding(this.gainCompensation, MixerDevice::splitInputs);
        this.auxBinding = new Binding(this.crossMode, MixerDevice::reflowOutputs);
        this.mainBinding = new Binding(this.bandMode, MixerDevice::reflowChannels);
    }

    /** Hands a pref's current value to the device step it drives. */
    public static final class Binding {
        private final Model<Integer> pref;
        private final java.util.function.ObjIntConsumer<MixerDevice> step;

        Binding(Model<Integer> pref, java.util.function.ObjIntConsumer<MixerDevice> step) {
            this.pref = pref;
            this.step = step;
        }

        /** Applies the pref's current value to the device. */
        public void attach(MixerDevice device) {
            step.accept(device, pref.getValue());
        }
    }

    /**
     * Packs b2 into the bits from 12 up, masked to the output bit count, b1 into bits gc to 11,
     * and b0 into the gc lowest bits. With gc 4: packBits(1,1,0) = 1<<4 | 1 = 17.
     */
    public final int packBits(int b0, int b1, int b2) {
        int gc = this.gainCompensation.getValue();
        return (b2 & (1 << this.host.model.outputs.bits) - 1) << 12 | (b1 & (1 << 12 - gc) - 1) << gc | b0 & (1 << gc) - 1;
    }
}
