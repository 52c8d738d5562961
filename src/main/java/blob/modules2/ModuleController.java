/*
 * Builds the controls for one mixer channel by overriding the factory methods of BasePipeline,
 * where each method returns a section made by a builder in blob.sections, or null when the channel
 * lacks that feature. The feature checks go through hasChannel, using the feature numbers listed
 * in RoutingTable. Many sections are also skipped when offline is set. Each builder is handed this
 * controller and reads its pathBuilder, output, channelSet, lookup and offline state. So every
 * section shares the path scheme chosen by ModuleFactory.
 */
package blob.modules2;

import blob.dm7.addr.AddressMap;
import blob.dm7.addr.CurrentPaths;
import blob.mixer14.Channel;
import blob.mapping2.ChannelMap;
import blob.effect7.IntControl;
import blob.equalizer4.BandEditor;
import blob.equalizer4.ParamGroup;
import blob.mixer13.ChannelSettings;
import blob.mixer13.DelaySettings;
import blob.mixer13.DynamicsSettings;
import blob.mixer13.GateModule;
import blob.mixer13.MuteDcaGroups;
import blob.mixer13.PreFilter;
import blob.model3.Model;
import blob.mixer37.MixerBase;
import blob.panels.DataLinker;
import blob.trackpanels.DynamicsPanel;
import blob.paths.PathBuilderFactory;
import blob.tracks.BasePipeline;
import blob.sections.BankSectionBuilder;
import blob.sections.ColorSectionBuilder;
import blob.sections.InputSectionBuilder;
import blob.sections.ModulatorSectionBuilder;
import blob.sections.BankBuilder;
import blob.sections.RoutingBuilder;
import blob.sections.SendsBuilder;
import blob.sends.SendGroupBuilder;
import blob.link3.AbstractSendToggle;
import blob.stereolink.ChannelBuilder;
import blob.links.ChannelState;
import blob.track.Track;
import blob.util2.SerialExecutor;

/**
 * Coordinates the controls for a single mixer channel.
 * It builds the channel's panels from the loaded channel data and connects them to it.
 */
public final class ModuleController extends BasePipeline<AddressMap, MixerBase<?>> {

    /**
     * Whether the channel's EQ has one bank only: true with the current-scene paths (CurrentPaths),
     * which give no bank select, shelving switch or pan address.
     */
    public final boolean singleBank;

    public ModuleController(ModuleFactory factory, Channel data, ChannelMap routingTable, PathBuilderFactory pathBuilderFactory) {
        super(factory, data, routingTable, pathBuilderFactory);
        // Evaluated after the super call because it reads the inherited pathBuilder field.
        this.singleBank = pathBuilder instanceof CurrentPaths;
    }

    @Override
    public final Track createOutput() {
        // Both track kinds are created on the session's event bus executor.
        final SerialExecutor index = channelSet.session.getEventBus();
        // Channel number 8 gets an auxiliary track with the flag true; every other number gets a
        // standard track.
        if (channel.number == 8) {
            return new Track.Auxiliary(index, true);
        }
        return new Track.Standard(index);
    }

    @Override
    public final void attach(Track axis) {
        // Modulator inserts need online mode and feature 15; otherwise setInserts is not called
        // and the track is left as it was.
        if (!offline && hasChannel(15)) {
            axis.setInserts(new ModulatorSectionBuilder(this).build());
        }
    }

    /**
     * Builds the channel's polarity switch.
     */
    @Override
    public final Model<Boolean> createMaskFlag() {
        // Boolean defaulting to false, registered as a handler with lookup so its address is
        // served like the other parameters.
        final Model<Boolean> param = channelSet.adapterFactory.forBoolean(pathBuilder.smoothCurveTo(), false);
        lookup.addHandler(param);
        return param;
    }

    @Override
    public final AbstractSendToggle createFooter() {
        // No footer is ever built offline.
        if (offline) {
            return null;
        }
        final ChannelState model = new ChannelState();
        // The link assignment part needs feature 14.
        if (hasChannel(14)) {
            model.linkModel = new DataLinker(this, pathBuilder.inputChLinkAssignPath()).build();
        }
        // Feature 16 or 17 builds the channel source; 17 also turns on mono mode, e.g. feature 17
        // alone still builds it, in mono.
        final boolean monoMode = hasChannel(17);
        if (hasChannel(16) || monoMode) {
            final ChannelBuilder builder = new ChannelBuilder(this);
            builder.stateLookup = ChannelState.valueGetter;
            builder.monoMode = monoMode;
            model.channelSource = builder.buildChannel();
        }
        // If neither part was built, null is returned rather than an empty state.
        if (model.linkModel == null && model.channelSource == null) {
            return null;
        }
        // Listeners are notified once, after both parts are in place.
        model.notifyChanged();
        return model;
    }

    @Override
    public final ChannelSettings createParams() {
        // The description becomes the display label for the channel name in ColorSectionBuilder.
        final String title = describe();
        return new ColorSectionBuilder(this, title).build();
    }

    @Override
    public final PreFilter createStyle() {
        // The routing section needs online mode and feature 4.
        if (!offline && hasChannel(4)) {
            return new RoutingBuilder(this).build();
        }
        return null;
    }

    @Override
    public final SendGroupBuilder<?> createExtra() {
        return new SendsBuilder(this);
    }

    @Override
    public final GateModule createFilterB() {
        // Always null: no gate module is built for this controller.
        return null;
    }

    @Override
    public final IntControl createFilterA() {
        // Feature 0 gives bank index 0, whose layouts go to the track's gate, with scale name
        // "gm"; this section is also built offline.
        if (hasChannel(0)) {
            return new BankSectionBuilder(this, 0, Track::setGate, "gm").build();
        }
        return null;
    }

    @Override
    public final DynamicsSettings createFilterD() {
        return null;
    }

    @Override
    public final IntControl createFilterC() {
        if (!offline && hasChannel(1)) {
            // Bank index 1 feeds the track's dynamics and is built only online with feature 1.
            return new BankSectionBuilder(this, 1, Track::setDynamics, "cm").build();
        }
        return null;
    }

    @Override
    public final IntControl createFilterE() {
        // Feature 5 wins over feature 6: 5 builds with 4, and 6 only when 5 is absent, with 8.
        if (hasChannel(5)) {
            return new BankBuilder(this, 4).build();
        } else if (hasChannel(6)) {
            return new BankBuilder(this, 8).build();
        }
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
        // The delay section needs online mode and feature 3.
        if (!offline && hasChannel(3)) {
            final DynamicsPanel panel = new DynamicsPanel(this, pathBuilder);
            return panel.build();
        }
        return null;
    }

    @Override
    public final MuteDcaGroups createHeader() {
        // The header needs only feature 2; InputSectionBuilder itself drops mute switches when
        // offline.
        if (hasChannel(2)) {
            return new InputSectionBuilder(this).build();
        }
        return null;
    }

}
