/*
 * Builds a mixer with a single lane that collects the AMM send of every input track. The lane's on
 * parameter and its isMuted result are a NotBinding over a boolean device parameter keyed by
 * channelStrings.keyAt(0). When the strings supply a user-list key, the mixer also has a
 * followFader preference, which getFilters exposes as a "Global" setting.
 */
package blob.amm;

import blob.base2.IntMatchBinding;
import blob.base2.NotBinding;
import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.mixer11.Channel;
import blob.mixer11.Lane;
import blob.mixer11.Mixer;
import blob.mixer13.ParamKeys;
import blob.mixer21.ChannelStrings;
import blob.mixer34.DataModelNode;
import blob.model3.Model;
import blob.prefs.IntPref;
import blob.settings3.ItemList;
import blob.settings3.Setting;
import blob.track.Track;

import java.util.ArrayList;
import java.util.List;

public final class AmmMixer extends DataModelNode implements Mixer {
    public final Lane[] channels;
    public final Model<Boolean> followFader;

    final static class MixerChannel extends DataModelNode implements Lane {
        private final Model<Boolean> fader;
        private final List<Channel> sends = new ArrayList();

        public MixerChannel(MixerBase<?> mixerBase, ChannelStrings channelStrings) {
            Model<Boolean> flag = mixerBase.adapterFactory.forBoolean(channelStrings.keyAt(0), false);
            mixerBase.getController().addHandler(flag);
            // The same fader object is both the lane's on parameter and the value isMuted returns.
            this.fader = new NotBinding(flag);
            setParam(ParamKeys.on, this.fader);

            // Each input track gets an AMM send attached to this lane
            for (Track track : mixerBase.channelsInBlock(mixerBase.model.inputType)) {
                // PhoneController registers this channel under ParamKeys.MixParams.amm when its
                // layout contains id 12, and ChannelLayout lists that id for input channels only.
                Channel channel = track.host.get(ParamKeys.MixParams.amm);
                // The send's lane is pointed at this lane before the send is recorded in sends.
                channel.getLane().setValue(this, null);
                this.sends.add(channel);
            }
        }

        @Override
        public final Model<Boolean> isMuted() {
            return this.fader;
        }

        @Override
        public final List<Channel> getSends() {
            return this.sends;
        }

        @Override
        public final String getLaneName() {
            return "AMM";
        }

        @Override
        public final List<Holder<Track>> getTracks() {
            // Returns null rather than an empty list, as getChannels and getSelection also do.
            return null;
        }
    }

    public AmmMixer(MixerBase<?> mixerBase, ChannelStrings channelStrings) {
        String userList = channelStrings.getUserList();
        if (userList != null) {
            // The preference is keyed by the user-list string and registered as a controller
            // handler; followFader is an IntMatchBinding over it with 1 and 0.
            IntPref pref = new IntPref(mixerBase.getController(), userList, 0, 0);
            mixerBase.getController().addHandler(pref);
            this.followFader = new IntMatchBinding(pref, 1, 0);
        } else {
            // With no user-list key, followFader stays null and getFilters returns an empty list.
            this.followFader = null;
        }
        this.channels = new Lane[]{new MixerChannel(mixerBase, channelStrings)};
        // applyLanes runs only after channels has been assigned.
        this.applyLanes(this.channels);
    }

    @Override
    public final Lane[] getLanes() {
        return this.channels;
    }

    @Override
    public final List<Channel> getChannels() {
        return null;
    }

    @Override
    public final Model<Integer> getSelection() {
        return null;
    }

    @Override
    public final List<ItemList<Setting<?>>> getFilters() {
        // A new list is built on each call, holding at most one "Global" group with one setting.
        List<ItemList<Setting<?>>> list = new ArrayList();
        if (this.followFader != null) {
            ItemList<Setting<?>> group = new ItemList("Global");
            list.add(group);
            group.add(new Setting("Follow Fader", this.followFader));
        }
        return list;
    }
}
