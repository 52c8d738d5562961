/*
 * Builds the host's two mic-input bands. Group 1 always holds 64 inputs keyed through RefKeys.
 * Group 2 holds one input per ModelLayout.topMargin, keyed by ArtKeys.formatKey(46, bank, i), with
 * bank 1 for the gain and bank 0 for the flag. Each input pairs a float parameter defaulting to
 * io.gain with a boolean defaulting to false.
 */
package blob.clchannel;

import blob.refkey.ArtKeys;
import blob.refkey.RefKeys;
import blob.cllayout.ModelLayout;
import blob.vj.DynamicsEffect;
import blob.mixer37.MicInput;
import blob.mixer13.ChannelBase;
import blob.inputs.ItemGroup;

import java.util.ArrayList;
import java.util.List;

public final class SectionBuilder extends ChannelBase<List<ItemGroup>, DynamicsEffect> {
    public SectionBuilder(DynamicsEffect track) {
        super(track);
    }

    public List<ItemGroup> buildBands() {
        List<ItemGroup> bands = new ArrayList<>();
        ItemGroup t = new ItemGroup(1);
        bands.add(t);
        for (int i = 0; i < 64; i++) {
            t.items.add(new MicInput(
                    floatParam(RefKeys.iconKeyAlt(i), io.gain),
                    boolParam(RefKeys.iconKeyFor(i), false)
            ));
        }
        ItemGroup b = new ItemGroup(2);
        bands.add(b);
        // context.model must be a ModelLayout, or the cast throws. topMargin is 8, 16 or 32
        // depending on the model, and 0 when the layout matched no index.
        for (int i = 0; i < ((ModelLayout) context.model).topMargin; i++) {
            b.items.add(new MicInput(
                    floatParam(ArtKeys.formatKey(46, 1, i), io.gain),
                    boolParam(ArtKeys.formatKey(46, 0, i), false)
            ));
        }
        return bands;
    }
}
