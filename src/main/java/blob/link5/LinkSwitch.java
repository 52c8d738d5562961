/*
 * Creates the link toggle for a pair of adjacent strips and binds it to a boolean console
 * parameter. The parameter lives under the bus-link path for group-4 strips and under the
 * channel-link path otherwise. Each change it reports is queued on the session event bus, which
 * then pushes the flag to the linked tracks.
 */
package blob.link5;

import blob.xair.mixers.MixerCore;
import blob.format.Formats;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mixer13.BusRouter;
import blob.strips2.ChannelMixer;

public final class LinkSwitch extends BusRouter
{
    public LinkSwitch(final ChannelMixer context)
    {
        super(context);
        final String path;
        final MixerCore session;
        final String prefix = "/config/";
        final Model link;

        if (context.channel.group == 4) {
            path = prefix+"buslink/";
        }
        else {
            path = prefix+"chlink/";
        }
        session = context.channelSet;
        // Integer division makes both strips of a pair share one index: sequence 4 and sequence 5
        // each give 4/2+1 = 3.
        link = session.adapterFactory.forBoolean(path+Formats.pageRange(context.sequence/2+1, 0, 2), false);
        context.lookup.addHandler(link);
        setEnabled(link);
        link.addListener((DataListener<Boolean>) (value, object) -> {
            // The change is applied on the event bus, not on the thread that delivered it.
            strip.session.getEventBus().offerTask(() -> {
                propagateFlag(tracks, value, null);
            });
        });
    }
}
