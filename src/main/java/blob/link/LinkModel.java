package blob.link;

import blob.adapter.DelegatingModel;
import blob.adapter2.DataAdapter;
import blob.model3.Model;
import blob.track.Track;

/**
 * The stereo link switch of a channel as a model: it hands on to the link's on switch, or holds a
 * detached "off" when the channel has no link.
 */
public final class LinkModel extends DelegatingModel<Boolean, Boolean> {

    public LinkModel(Track track) {
        super(linkOf(track));
    }

    @Override
    public Boolean toSource(Boolean value) {
        return value;
    }

    @Override
    protected Boolean fromSource(Boolean value) {
        return value;
    }

    private static Model<Boolean> linkOf(Track track) {
        if (track != null && track.link != null && track.link.enabled != null) {
            return track.link.enabled;
        }
        return DataAdapter.of(false);
    }
}
