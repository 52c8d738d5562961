package blob.trackpanels;

import blob.common.Pair;
import blob.link3.AbstractSendToggle;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.track.Track;

/**
 * Link control of a track: the toggle that links it with a neighbour, the link mode and the link
 * group it is set to, and the pair of tracks a link joins. The second track of a linked pair is
 * owned by the first one until the link is undone.
 */
public abstract class ValueBinding extends AbstractSendToggle {

    protected final Track track;
    protected final MixerBase<?> mixer;
    /** Link mode: 128 linked with the next track, 1 with the previous one, 0 not linked. */
    public Model<Integer> mode;
    /** The link toggle; the same model as enabled once bound. */
    public Model<Boolean> model;
    /** The link group the track is assigned to (0: none). */
    public Model<Integer> index;
    protected boolean active;
    private Track owner;

    protected ValueBinding(Track track, MixerBase<?> mixer) {
        this.track = track;
        this.mixer = mixer;
    }

    /** The two tracks the link joins, the left one first; null when there is no such pair. */
    public abstract Pair<Track, Track> getNeighbors();

    @Override
    public Pair<Track, Track> createSendTargets() {
        return getNeighbors();
    }

    /**
     * Only records the flag.
     */
    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    /** Binds the link toggle: it becomes the linked parameter of the node. */
    public final void bindToggle(Model<Boolean> toggle) {
        this.model = toggle;
        setEnabled(toggle);
    }

    /** Binds the link group selection (index). */
    public final void bindIndex(Model<Integer> group) {
        this.index = group;
    }

    /** The track whose link took this one as its partner, or null. */
    public final Track getOwner() {
        return owner;
    }

    /**
     * Marks the route of left as linked or not; the partner (when given) is owned by left while
     * the link stands.
     */
    protected final void setLinked(Track left, boolean linked, Track partner) {
        left.route.enabled = linked;
        if (partner != null && partner.link instanceof ValueBinding) {
            ((ValueBinding) partner.link).owner = linked ? left : null;
        }
    }
}
