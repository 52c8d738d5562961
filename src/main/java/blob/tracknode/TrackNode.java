/*
 * Builds one track channel for the TrackController. The node holds an AuxSettingKeys built by the
 * supplied function from this node and the controller, and TrackPanel and TrackLayout read their
 * parameter paths from it. Filters, dynamics, delay, EQ, header and mask all return null. Only
 * createParams, the name and state panel, and createExtra, the send layout, produce content for
 * the track.
 */
package blob.tracknode;

import blob.monitoraux.AuxSettingKeys;
import blob.mixer14.Channel;
import blob.model3.Model;
import blob.mixer13.ChannelSettings;
import blob.mixer13.DelaySettings;
import blob.mixer13.DynamicsSettings;
import blob.mixer13.GateModule;
import blob.mixer13.MuteDcaGroups;
import blob.mixer13.PreFilter;
import blob.equalizer4.BandEditor;
import blob.equalizer4.ParamGroup;
import blob.pipeline.ChannelBuilder;
import blob.sends.SendGroupBuilder;
import blob.track.Track;
import blob.trackcontrol.TrackController;
import blob.util.Supplier;

public final class TrackNode extends ChannelBuilder<TrackController> {
    public final AuxSettingKeys state;

    public TrackNode(TrackNodeFactory factory, Channel channel, Supplier.BiFunction stateFactory) {
        super(factory, channel, null);
        // Runs after the super call so the function gets a built node and the inherited
        // channelSet, cast to the controller.
        this.state = (AuxSettingKeys) stateFactory.get(this, (TrackController) channelSet);
    }

    @Override
    public final void attach(Track track) {
        // Adds no behaviour beyond the base attach.
        super.attach(track);
    }

    @Override
    public final PreFilter createStyle() {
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
    public final Model<Boolean> createMaskFlag() {
        return null;
    }

    @Override
    public final DelaySettings createFilterI() {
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
    public final MuteDcaGroups createHeader() {
        return null;
    }

    @Override
    public final ChannelSettings createParams() {
        return new TrackPanel(this).createPanel();
    }

    @Override
    public final SendGroupBuilder<?> createExtra() {
        return new TrackLayout(this);
    }
}
