package blob.modules;

import blob.mixer38.MixerDeviceDirectOut;
import blob.slots2.Selection;

/**
 * Builds the tracks of the direct-out mixer38 console (mixer38.MixerDeviceDirectOut.createLevels):
 * the strips of {@link MixerViewBuilder}, for the direct-out console.
 */
public class DirectOutViewBuilder extends MixerViewBuilder {

    public DirectOutViewBuilder(MixerDeviceDirectOut device, Selection selection) {
        super(device, selection);
    }
}
