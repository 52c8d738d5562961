/*
 * Supplies the sections of one channel's pipeline, most of them gated by hasChannel: index 0
 * guards filter A, 1 filter C, 2 the header, 3 filter I, 4 the style and 5 filter F. A section
 * that is not allowed comes back as null. Filters B, D and H always return null, the extra section
 * is always a note grid builder, and the output track type depends only on the channel number. The
 * channel, sequence, pathBuilder and lookup values are inherited from the base pipeline.
 */
package blob.device6;

import blob.trackpanels.BandEditorBuilder;
import blob.binding3.MaxFloatProperty;
import blob.builders.BindingArrayFactory;
import blob.builders.EnvelopeFactory;
import blob.builders.FilterFactory;
import blob.builders.ModulatorFactory;
import blob.builders.NoteGridFactory;
import blob.builders.TextLabelFactory;
import blob.effect7.IntControl;
import blob.equalizer4.BandEditor;
import blob.equalizer4.ParamGroup;
import blob.vj.DynamicsEffect;
import blob.mixer13.ChannelSettings;
import blob.mixer13.DelaySettings;
import blob.mixer13.DynamicsSettings;
import blob.mixer13.GateModule;
import blob.mixer13.MuteDcaGroups;
import blob.mixer13.PreFilter;
import blob.mixer14.Channel;
import blob.model3.Model;
import blob.paths.PathBuilderFactory;
import blob.tracks.BasePipeline;
import blob.refkey.ArtKeys;
import blob.sends.SendGroupBuilder;
import blob.trackpanels.DynamicsPanel;
import blob.track.Track;

/**
 * Channel pipeline for this device; each section is built only when {@link #hasChannel(int)} allows it.
 */
public final class DeviceHandler
        extends BasePipeline<ArtKeys, DynamicsEffect> {

    public DeviceHandler(
            DeviceFactory fs,
            Channel channel,
            RoutingTable table,
            PathBuilderFactory architects
    ) {
        super(fs, channel, table, architects);
    }

    @Override
    public final void attach(Track track) {
        super.attach(track);
        // Runs after super.attach, so any send slot array set there is replaced by a fresh one
        // holding two slots.
        track.sendSlots = new MaxFloatProperty[] {new MaxFloatProperty(), new MaxFloatProperty()};
    }

    @Override
    public final boolean hasChannel(int index) {
        // Index 11 on channel number 6 depends only on sequence: sequence 1 gives true, and any
        // other value, such as 0 or 2, gives false. Every other index and channel pair falls
        // through to the base rule.
        if (index == 11 && channel.number == 6) {
            if (sequence == 1)
                return true;
            else
                return false;
        }
        else
            return super.hasChannel(index);
    }

    @Override
    public final Model<Boolean> createMaskFlag() {
        Model<Boolean> flag;
        // Bound to the vertical line path with default false, and registered with lookup before it
        // is returned.
        flag = channelSet.adapterFactory.forBoolean(pathBuilder.verticalLine(), false);
        lookup.addHandler(flag);
        return flag;
    }

    @Override
    public final ChannelSettings createParams() {
        String tag;
        tag = describe();
        return new TextLabelFactory(this, tag).build();
    }

    @Override
    public final PreFilter createStyle() {
        return hasChannel(4) ? new ModulatorFactory(this).build() : null;
    }

    @Override
    public final SendGroupBuilder<?> createExtra() {
        return new NoteGridFactory(this);
    }

    @Override
    public final IntControl createFilterA() {
        return hasChannel(0) ? new EnvelopeFactory(this).build() : null;
    }

    @Override
    public final GateModule createFilterB() {
        return null;
    }

    @Override
    public final IntControl createFilterC() {
        return hasChannel(1) ? new FilterFactory(this).build() : null;
    }

    @Override
    public final DynamicsSettings createFilterD() {
        return null;
    }

    @Override
    public final BandEditor createFilterF() {
        return hasChannel(5) ? new BandEditorBuilder(this, 4).build() : null;
    }

    @Override
    public final ParamGroup createFilterH() {
        return null;
    }

    @Override
    public final DelaySettings createFilterI() {
        return hasChannel(3) ? new DynamicsPanel(this, pathBuilder).build() : null;
    }

    @Override
    public final Track createOutput() {
        // Channel number 8 gets an auxiliary track created with true, and every other number gets
        // a standard track; both use the session's event bus.
        if (channel.number == 8) {
            return new Track.Auxiliary(channelSet.session
                    .getEventBus(), true);
        }
        else {
            return new Track.Standard(channelSet.session
                .getEventBus());
        }
    }

    @Override
    public final MuteDcaGroups createHeader() {
        return hasChannel(2)
                ?new BindingArrayFactory(this).build()
                :null;
    }

}
