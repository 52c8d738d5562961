/*
 * Models a session of length input channels routed to a single one-channel mix. The constructor
 * sets both lengths and the route before reindex computes positions. TrackController creates it
 * with 32 inputs when ready and 0 otherwise, and later changes the input length in shiftPages.
 */
package blob.tracksession;

import blob.mixer14.Channel;
import blob.mixer31.AbstractMixer;
import blob.mixer31.ConsoleSpec;
import blob.routing5.SequenceRouting;

import java.util.ArrayList;
import java.util.List;

public final class TrackSession extends AbstractMixer {
    public TrackSession(int length) {
        this.inputType.length = length;
        this.inputType.addRoute(this.mixType);
        this.mixType.length = 1;
        this.reindex();
    }

    @Override
    public final List<Channel> allChannels() {
        List list = new ArrayList();
        // The input block goes through addIfNonEmpty, while the mix is always listed, so a 0-input
        // session still lists its mix.
        this.addIfNonEmpty(this.inputType, list);
        list.add(this.mixType);
        return list;
    }

    @Override
    public final String describe() {
        return "bfl";
    }

    @Override
    public final ConsoleSpec createLayout() {
        return new SequenceRouting();
    }
}
