/*
 * Represents one automatic-mixer group as a lane. Its on state comes from a wrapped device flag,
 * and setSlots replaces its hidden list of slots, pointing each slot's target at this group.
 * getTracks supplies the choices a slot can select, led by a None entry.
 */
package blob.amm2;

import blob.base2.NotBinding;
import blob.chain3.AbstractChainEffect;
import blob.choice.Holder;
import blob.nodes2.Node2;
import blob.model3.Model;
import blob.mixer11.Channel;
import blob.mixer11.Lane;
import blob.mixer13.ParamKeys;
import blob.mixer16.SectionOffsets;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.mixer37.MixerBase;
import blob.track.Track;

import java.util.ArrayList;
import java.util.List;

public final class AmmGroup extends DataModelNode implements Lane {

    private final Model<Boolean> enabled;
    private List<? extends Channel> slots = new ArrayList<>();
    private final MixerBase<?> host;
    private final int index;

    public AmmGroup(AbstractChainEffect host, SectionOffsets ids, int i) {
        Model<Boolean> controlI = host.adapterFactory.forBoolean(ids.idOf(ids.getSectionEIdAt(i)), false);
        host.getController().addHandler(controlI);

        // The same wrapped model backs both the on parameter and isMuted.
        this.enabled = new NotBinding(controlI);

        setParam(ParamKeys.on, enabled);

        this.host = host;
        this.index = i;
    }

    public final void setSlots(List<AmmSlot> slots) {
        // Any previous slot container is dropped first, so repeated calls leave only one child
        // keyed slots.
        removeChild("slots", false);

        final ListModel cl = new ListModel();
        final Node2 g = cl.getProperties();
        g.key = "slots";
        g.clearVisibleSelectable()
                .setEnabled(false)
                .setLocked();

        for (AmmSlot s : slots) {
            // Each slot forwards this lane on to whichever channel it has selected.
            s.target.setValue(this, null);
            cl.addChild(s, false);
        }
        addChild(cl, false);

        this.slots = slots;
    }

    // interface Lane

    @Override public final String getLaneName() { return "AMM " + (index + 1); }
    @Override public final Model<Boolean> isMuted() { return enabled; }
    @Override public final List<Channel> getSends() { return (List<Channel>) slots; }

    @Override
    public final List<Holder<Track>> getTracks() {
        List<Holder<Track>> tracks = new ArrayList<>();
        // The None entry carries 65535, the value AmmSlot uses for no selection; real tracks
        // follow with their route index, and hidden routes are skipped.
        tracks.add(Holder.of(Track.createNamed("None"), 65535));
        for (Track t : host.channelsInBlock(host.model.inputType)) {
            if (!t.route.hidden) {
                tracks.add(Holder.of(t, t.route.index));
            }
        }
        return tracks;
    }
}
