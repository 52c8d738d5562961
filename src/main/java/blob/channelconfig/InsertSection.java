package blob.channelconfig;

import blob.strips2.ChannelMixer;
import blob.xair.mixers.MixerCore;
import blob.model3.Model;
import blob.channel17.InsertParams;
import blob.routing17.Endpoint;

public final class InsertSection extends InsertParams {
    /**
     * The footer of a channel that carries no link switch (the odd channel of a linked pair,
     * strips2.ChannelMixer): a link toggle that joins no tracks. Unlike a null footer, the track
     * still has a link node.
     */
    public static final blob.link3.AbstractSendToggle NO_LINK = new blob.link3.AbstractSendToggle() {
        private boolean active;

        {
            // Never linked: readers of a track's link (send pan, stereo pairs) read false.
            setEnabled(blob.model3.ConstantModel.of(false));
        }

        @Override
        public void setActive(boolean active) {
            this.active = active;
        }

        @Override
        public blob.common.Pair<blob.track.Track, blob.track.Track> createSendTargets() {
            // No pair: this channel's link lives on its even neighbour.
            return null;
        }
    };

    public InsertSection(ChannelMixer c) {
        super(c.output, c.channelSet);
        // The stereo flag is copied before any binding is made.
        this.stereo = c.channel.stereo;
        String l = c.stripParams.getChannelPath();
        Model<Boolean> onProperty = c.channelSet.adapterFactory.forBoolean(l + "/insert/on", false);
        this.setInsertOn(onProperty);
        c.lookup.addHandler(onProperty);
        Model<Integer> modelProperty = c.channelSet.adapterFactory.forInt(l + "/insert/sel", 0);
        this.setProcessor(new Endpoint(modelProperty, null, ""));
        c.lookup.addHandler(modelProperty);
    }
}
