/*
 * Snapshot of mixer targets built from an array of holders: each holder becomes a TargetConfig
 * recording its index, name and whether it is routed. Routed targets are read as tracks and also
 * record their route's index and a channel type built from the route's owner.
 */
package blob.protocol5;

import blob.choice.Holder;
import blob.params5.ChannelLayout;
import blob.devson.annotation.FieldInfo;
import blob.track.Track;
import blob.controls3.MixerControl;

import java.util.ArrayList;
import java.util.List;

public class TargetsConfig {
    @FieldInfo
    public List<TargetConfig> targets = new ArrayList<>();

    public static class TargetConfig {
        @FieldInfo
        public int id;
        @FieldInfo
        public String name;
        @FieldInfo
        public boolean isChannel;
        @FieldInfo
        public int channelIndex;
        @FieldInfo
        public ChannelLayout.ChannelType channelType;

        /**
         * Non-routed targets leave channelIndex at zero and channelType null.
         */
        public TargetConfig(Holder<MixerControl> target) {
            this.id = target.index;
            this.name = target.get().getName().getValue();
            this.isChannel = target.get().isRouted();
            if (isChannel) {
                // A routed control that is not a Track throws ClassCastException here.
                Track track = (Track)target.get();
                this.channelIndex = track.route.index;
                this.channelType = new ChannelLayout.ChannelType(track.route.owner);
            }
        }
    }

    /**
     * An empty array yields an empty targets list, in the array's order otherwise.
     */
    public TargetsConfig(Holder<MixerControl>[] targets) {
        for (Holder<MixerControl> target : targets) {
            this.targets.add(new TargetConfig(target));
        }
    }
}
