/*
 * Send routing that puts every channel group on target 0 and offers no routes. Its attach binds
 * selectors without restoring saved settings.
 */
package blob.mixer32;

import blob.mixer37.MixerBase;
import blob.mixer14.Channel;
import blob.mixer31.AbstractMixer;
import blob.settings.AppSettings;

import java.util.ArrayList;
import java.util.List;

public class NoSendRouting extends SendRouting {

    public NoSendRouting(AbstractMixer channel) {
        super(channel);
        for (Channel ch : channel.allChannels()) {
            // Target 0 maps to the primary selector; setSelector ignores zero-length channels.
            setSelector(ch, 0);
        }
    }

    @Override
    public final void attach(AppSettings app, MixerBase<?> mixer) {
        bindSelectors(mixer);
    }

    @Override
    public final List<Route> getRoutes() {
        return new ArrayList<>();
    }

}
