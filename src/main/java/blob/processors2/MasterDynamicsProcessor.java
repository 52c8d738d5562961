/*
 * A variant of DynamicsProcessor for the main channel that runs its own build sequence. It returns
 * null for the mask flag, header, model selector and level group. Its track is an auxiliary track
 * taken from the channel set's track source. Its send group builder has neither the pan nor the
 * stereo switch enabled.
 */
package blob.processors2;

import blob.equalizer4.ParamGroup;
import blob.pipeline.BatchBuilder;
import blob.mixer14.Channel;
import blob.mapping2.ChannelMap;
import blob.eq.ChannelStageBuilder;
import blob.effect7.IntControl;
import blob.layout3.ChannelLayout;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.mixer13.MuteDcaGroups;
import blob.sends.SendGroupBuilder;
import blob.track.Slot;
import blob.track.Track;

public final class MasterDynamicsProcessor extends DynamicsProcessor {

    public MasterDynamicsProcessor(BatchBuilder<MixerBase<? extends ChannelLayout>> builder, Channel ch, ChannelMap channelMap) {
        super(builder, ch, channelMap);
    }

    @Override
    public final Track buildAll() {
        // dataSource is set first, because the ChannelStageBuilder from createExtra reads it.
        dataSource = serviceLocator.createText(channel, sequence, count);
        output = createOutput();
        prepareFlags();
        output.route = createConfig();
        output.setConfig(createParams());
        // The send group is built right away, with bake values taken from isFiltered().
        output.setMainMix(createExtra().withBakeValues(isFiltered()).build());
        output.meter = createTarget();
        // This is called last, after every part is on the track.
        advance();
        return output;
    }

    @Override
    public final Model<Boolean> createMaskFlag() {
        return null;
    }

    @Override
    public final Track createOutput() {
        return new Track.Auxiliary(channelSet.trackSource.next(), false);
    }

    @Override
    public final MuteDcaGroups createHeader() {
        return null;
    }

    @Override
    public final Slot createConfig() {
        // The slot is built fresh from count and channel instead of calling super.createConfig.
        Slot slot = new Slot(this.count, this.channel);
        slot.position = this.sequence;
        return slot;
    }

    @Override
    public final SendGroupBuilder<?> createExtra() {
        return new ChannelStageBuilder<>(this);
    }

    @Override
    public final IntControl createFilterC() {
        return null;
    }

    @Override
    public final ParamGroup createFilterH() {
        return null;
    }
}
