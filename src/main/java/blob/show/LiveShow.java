/*
 * Show with 300 scenes whose menu is a ChannelSettings built for the mixer; LiveShowFactory calls
 * its package-private constructor.
 */
package blob.show;

import blob.settings6.ChannelSettings;
import blob.mixer38.MixerDevice;
import blob.locator.Singleton;
import blob.menu4.MenuProvider;

@Singleton(value = "show")
public final class LiveShow extends Show {
    private final ChannelSettings mixerView;

    LiveShow(MixerDevice mixer) {
        super(mixer, 300);
        mixerView = new ChannelSettings(mixer);
    }

    private ChannelSettings mixer() {
        return mixerView;
    }

    @Override
    public final MenuProvider getMenuProvider() {
        return mixerView;
    }
}
