/*
 * Builds a two-lane mixer view: lanes A and B each carry an enable flag bound to a per-send OSC
 * boolean, and the channel list holds the automixer parameter of each input channel, in order.
 * Each channel's mode binding gets a listener that pushes its value into the matching lane, and
 * one notification at construction brings the lanes in line with the current modes. Bus lanes hand
 * back the group's own channel list, so both views share one list.
 */
package blob.buses;

import blob.base2.DelegatingBinding;
import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.mixer34.DataModelNode;
import blob.mixer11.Channel;
import blob.mixer11.Lane;
import blob.mixer11.Mixer;
import blob.model3.Model;
import blob.osc.OscKeys;
import blob.mixer13.ParamKeys;
import blob.settings3.ItemList;
import blob.settings3.Setting;
import blob.track.Track;

import java.util.ArrayList;
import java.util.List;

public final class ChannelGroup extends DataModelNode implements Mixer {

    private final List<Channel> tracks;
    private final Lane[] sends;

    public ChannelGroup(MixerBase<?> mixer) {

        tracks= new ArrayList<>();
        // Fixed at two lanes; the label choice below only distinguishes index 0 (A) from any other
        // (B).
        sends= new Lane[2];

        for (int i = 0; i < sends.length; i++) {
            Model<Boolean> enabled= mixer.adapterFactory.forBoolean(OscKeys.sendEnabled(i), false);
            mixer.getController().addHandler(enabled);
            String label= (i == 0) ? "A" : "B";

            sends[i]= new Bus(this, label, new DelegatingBinding<>(enabled));
        }

        applyLanes(sends);

        // One slot per input type; the first channel without an automixer parameter ends the scan,
        // so later channels are never added even if they have one.
        for (int i = 0; i < mixer.model.inputType.length; i++) {
            Channel track= mixer.channels[i].host.getParam(ParamKeys.MixParams.amm);
            if (track == null) {
                break;
            }

            Model<Integer> chosen= track.getBinding(ParamKeys.mode);
            chosen.addListener((index, value) -> {
                // Listener index 0 selects lane A and 1 selects lane B; any index from 2 upward is
                // dropped.
                if (index >= sends.length) {
                    return;
                }

                track.getLane().setValue(sends[index], value);
            });

            // Notifies once at build time, with no old value, so each lane starts from the current
            // mode instead of waiting for a change.
            chosen.notifyChanged(null);
            tracks.add(track);
        }
    }

    @Override
    public final List<Channel> getChannels() {
        return tracks;
    }

    @Override
    public final Model<Integer> getSelection() {
        // This group offers no selection model; callers get null.
        return null;
    }

    @Override
    public final Lane[] getLanes() {
        return sends;
    }

    @Override
    public final List<ItemList<Setting<?>>> getFilters() {
        // A fresh empty list on every call, so no filters are offered.
        return new ArrayList<>();
    }


    public static final class Bus extends DataModelNode implements Lane {

        final ChannelGroup owner;
        final Model<Boolean> enabled;
        private final String label;


        public Bus(ChannelGroup owner, String label, DelegatingBinding<Boolean> active) {
            this.owner = owner;
            this.enabled = active;
            this.label = label;

            setParam(ParamKeys.on, active);
        }

        @Override
        public final String getLaneName() {
           return label;
        }

        @Override
        public final Model<Boolean> isMuted() {
            return enabled;
        }

        @Override
        public final List<Channel> getSends() {
            // The group's list itself, so every channel the group constructor added is visible
            // through each lane.
            return owner.tracks;
        }

        @Override
        public final List<Holder<Track>> getTracks() {
            // Lanes expose channels only; track holders are not provided and callers get null.
            return null;
        }

    }

}
