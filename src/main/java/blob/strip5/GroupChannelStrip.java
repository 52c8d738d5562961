/*
 * Handles group 7 channels, which build none of their own blocks: every create hook returns null
 * except createOutput. applyOutput then fills the new track by copying the track at the same
 * offset in the mixer's mixType range. The copy keeps its own route and a separate config object,
 * shows this builder's label, and starts disabled.
 */
package blob.strip5;

import blob.adapter2.BindableAdapter;
import blob.equalizer4.BandEditor;
import blob.equalizer4.ParamGroup;
import blob.mapping2.ChannelMap;
import blob.mixer13.ChannelSettings;
import blob.mixer13.DelaySettings;
import blob.mixer13.DynamicsSettings;
import blob.mixer13.GateModule;
import blob.mixer13.MuteDcaGroups;
import blob.mixer13.PreFilter;
import blob.mixer14.Channel;
import blob.mixer30.MixerUi24;
import blob.model3.Model;
import blob.pipeline.ChannelBuilder;
import blob.processor2.BaseProcessor;
import blob.sends.SendGroupBuilder;
import blob.mixer29.ChannelInput;
import blob.track.Slot;
import blob.track.Track;

public final class GroupChannelStrip extends ChannelBuilder<BaseProcessor>
{
    public GroupChannelStrip(final ChannelStripFactory channelStripFactory, final Channel channel, final ChannelMap channelMap) {
        super(channelStripFactory, channel, channelMap);
    }
    
    @Override
    public final void applyOutput(final int n, final Track track, final Track[] array) {
        super.applyOutput(n, track, array);
        final Track track2 = array[((MixerUi24)this.channelSet.model).mixType.start + n];
        final Slot route = track.route;
        // copyStateTo overwrites the route too, so the route is saved beforehand and put back
        // afterwards.
        track2.copyStateTo(track);
        track.route = route;
        // Duplicating gives this track its own ChannelInput object, so the following setName does
        // not change the source track's config. The name source model stays shared.
        track.setConfig(((ChannelInput)track.config).duplicate());
        track.config.setName(new BindableAdapter<String>(track2.config.nameValue.source, this.describe()));
        // Starts disabled whatever the copied state said.
        track.enabled = false;
    }
    
    @Override
    public final Model<Boolean> createMaskFlag() {
        return null;
    }
    
    @Override
    public final ChannelSettings createParams() {
        return null;
    }
    
    @Override
    public final PreFilter createStyle() {
        return null;
    }
    
    @Override
    public final SendGroupBuilder<?> createExtra() {
        return null;
    }
    
    @Override
    public final GateModule createFilterB() {
        return null;
    }
    
    @Override
    public final DynamicsSettings createFilterD() {
        return null;
    }
    
    @Override
    public final BandEditor createFilterF() {
        return null;
    }
    
    @Override
    public final ParamGroup createFilterH() {
        return null;
    }
    
    @Override
    public final DelaySettings createFilterI() {
        return null;
    }
    
    @Override
    public final Track createOutput() {
        return new Track.Standard(this.channelSet.session.getEventBus());
    }
    
    @Override
    public final MuteDcaGroups createHeader() {
        return null;
    }
}
