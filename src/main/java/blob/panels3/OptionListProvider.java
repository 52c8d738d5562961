/*
 * Supplies the selectable sources for a sidechain as a "None" entry followed by the owner's
 * channels for its input types. It also orders bands: 16 when a band's frequency is approximately
 * 0, and 15 otherwise.
 */
package blob.panels3;

import blob.mixer37.MixerBase;
import blob.equalizer4.CurveFunction;
import blob.equalizer4.Band;
import blob.mixer13.SourceChannel;
import blob.choice.Holder;
import blob.controls3.MixerControl;
import blob.rhythm.MathUtil;

import java.util.List;

public final class OptionListProvider extends SourceChannel {
    private final MixerBase<?> owner;

    public OptionListProvider(CurveFunction curve, MixerBase<?> mixerBase) {
        super(curve);
        owner = mixerBase;
    }

    @Override
    public final Holder<MixerControl>[] getSourceOptions() {
        Holder<MixerControl>[] options = new Holder[1 + owner.model.inputType.length];
        List<? extends MixerControl> list = owner.channelsInBlock(owner.model.inputType);
        // Slot 0 is always "None" with value 0. The channel at list position i goes to slot i + 1
        // with holder value i + 1.
        options[0] = Holder.of(new MixerControl.NamedControl("None"), 0);
        for (int i = 0; i < list.size(); i++) {
            options[i + 1] = Holder.of(list.get(i), i + 1);
        }
        return options;
    }

    @Override
    public final int getOrder(Band band, int i) {
        // Unboxes the frequency value, so a band whose frequency model holds null throws here.
        if (MathUtil.approxEqual(band.getFreq().getValue().floatValue(), 0.0F)) {
            return 16;
        }
        return 15;
    }
}
