/*
 * Builds a LiveShow and gives it start and end bound models. Each is an integer adapter on the
 * settings' start or end key and is registered as a controller handler before the show is
 * returned.
 */
package blob.show;

import blob.mixer38.MixerDevice;
import blob.mixer13.ChannelBase;
import blob.mixer21.BaseCodes;
import blob.mixer21.ChannelStrings;

public final class LiveShowFactory extends ChannelBase<Show, MixerDevice> {
    private final ChannelStrings settings;

    public LiveShowFactory(MixerDevice context, BaseCodes strings) {
        super(context);
        settings = strings;
    }

    public final LiveShow create() {
        LiveShow show = new LiveShow(context);
        show.startBound = context.adapterFactory.forInt(settings.startBoundKey(), 0);
        context.getController().addHandler(show.startBound);
        show.endBound = context.adapterFactory.forInt(settings.endBoundKey(), 0);
        context.getController().addHandler(show.endBound);
        return show;
    }
}
