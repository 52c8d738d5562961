/*
 * Builds the MicInput for one track from its config. A fixed mode, or in mode 0 the selected
 * source slot, chooses between the default input, a digital gain binding, and the preamp's gain
 * and phantom bindings. unbind and clearCache add and remove this object as a listener on the two
 * models read in the constructor.
 */
package blob.channel10;

import blob.mixer37.MicInput;
import blob.inputs.ItemSource;
import blob.track.Track;
import blob.mixer13.ChannelSettings;
import blob.mixer13.ParamKeys;
import blob.panels3.InputPanel;
import blob.model3.Model;
import blob.mixer34.DataModelLeaf;

public final class ChannelProcessor extends ItemSource {

    private final Track track;
    private final int mode;
    private final Model<Boolean> bypassParam;
    private final ChannelSettings settings;
    private final Model<Integer> slotParam;

    public ChannelProcessor(Track track, int mode) {
        this.track = track;
        this.mode = mode;
        settings = track.config;
        // Both models stay null when the track has no config, and createValue then returns
        // MicInput.DEFAULT.
        slotParam = (settings != null) ? settings.getSourceSelect() : null;
        bypassParam = (settings != null) ? settings.getBinding(InputPanel.trimParam) : null;
    }

    @Override
    public final MicInput createValue() {
        if ((settings != null) && (track.preamp != null) && (slotParam != null) && (bypassParam != null)) {
            int m = mode;
            // mode 0 follows the selected source slot
            if (m == 0) {
                // The slot value is shifted up by one, so slot 2 gives m = 3, which takes the
                // default branch below.
                m = slotParam.getValue() + 1;
            }
            if ((m == 3) || (m == 4)) {
                return MicInput.DEFAULT;
            } else if (bypassParam.getValue()) {
                return new MicInput(settings.getBinding(InputPanel.digiGainParam), null);
            } else {
                DataModelLeaf preamp;
                return new MicInput((preamp = track.preamp).getBinding(ParamKeys.gain), preamp.getBinding(ParamKeys.phantom));
            }
        } else {
            return MicInput.DEFAULT;
        }
    }

    @Override
    public final void unbind() {
        if (slotParam != null) {
            slotParam.addListener(this);
        }
        if (bypassParam != null) {
            bypassParam.addListener(this);
        }
    }

    @Override
    public final void clearCache() {
        super.clearCache();
        if (slotParam != null) {
            slotParam.removeListener(this);
        }
        if (bypassParam != null) {
            bypassParam.removeListener(this);
        }
    }
}
