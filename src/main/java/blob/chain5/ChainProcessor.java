/*
 * Builds the modules of one channel for the batch started by ChainFactory. Each create method
 * returns its module only when hasChannel reports the matching number, and otherwise returns null,
 * or an empty array for inserts. The work is done by the builders of this package, which read
 * their parameter keys from the keys field. attach adds a de-esser node and a default
 * processing-order string to the track after the inherited wiring.
 */
package blob.chain5;

import blob.binding3.MaxFloatProperty;
import blob.dmix.ParamKeys;
import blob.equalizer4.BandEditor;
import blob.equalizer4.ParamGroup;
import blob.mapping2.ChannelMap;
import blob.mapping2.Target2;
import blob.dmixmodule.MixModule;
import blob.mixer13.ChannelSettings;
import blob.mixer13.DelaySettings;
import blob.mixer13.DynamicsSettings;
import blob.mixer13.GateModule;
import blob.mixer13.InsertSlot;
import blob.mixer13.MuteDcaGroups;
import blob.mixer13.PreFilter;
import blob.mixer14.Channel;
import blob.mixer34.DataModelNode;
import blob.model3.Model;
import blob.nodes2.Node2;
import blob.pipeline.ChannelBuilder;
import blob.sends.SendGroupBuilder;
import blob.link3.AbstractSendToggle;
import blob.track.Track;

/**
 * Builds the processing modules of one channel
 */
public final class ChainProcessor extends ChannelBuilder<MixModule> {
    final ParamKeys keys;

    {
        // An instance initializer runs after the ChannelBuilder constructor returns, so keys is
        // still null while that constructor runs.
        keys = new ParamKeys(this);
    }

    public ChainProcessor(ChainFactory factory, Channel channel, ChannelMap layout) {
        super(factory, channel, layout);
    }

    @Override
    public final Target2 createTarget() {
        return new FxChainProcessor(output);
    }

    /**
     * DCA strips (number 8) keep their meters, as device6.DeviceHandler gives its DCAs: the dMix
     * sends each DCA a pre and a post level (DMixDataLoader's "vca.pre" and "vca.post").
     */
    @Override
    public final Track createOutput() {
        // Every other channel number falls back to the inherited output track.
        if (channel.number == 8) return new Track.Auxiliary(channelSet.session.getEventBus(), true);
        return super.createOutput();
    }

    @Override
    public final void attach(Track track) {
        super.attach(track);
        // aux gets a MaxFloatProperty on every channel, whatever its modules.
        track.aux = new MaxFloatProperty();

        if (hasChannel(8)) {
            // The de-esser node gets its key, category and name here, not in DeEsserBuilder.
            final DataModelNode model = new DeEsserBuilder(this).build();
            Node2 node = model.getProperties();
            node.key = "deesser";
            node.category = 4;
            node.name = "De-Esser";

            track.host.addChild(model, false);
        }

        if (hasChannel(9)) {
            // one letter for each module present
            String script = "";
            // Letters follow this fixed order, not numeric order: a channel with modules 4, 7 and
            // 5 gets "gqc", and one with none of the seven gets an empty string.
            if (hasChannel(4)) script += "g";
            if (hasChannel(10)) script += "i";
            if (hasChannel(7)) script += "q";
            if (hasChannel(12)) script += "e";
            if (hasChannel(8)) script += "d";
            if (hasChannel(5)) script += "c";
            if (hasChannel(11)) script += "m";

            // The script is only the default value; the model is keyed by flowKey and registered
            // with lookup like the other models built in this class.
            Model<String> procModel = channelSet.adapterFactory.forString(keys.flowKey(), script);
            lookup.addHandler(procModel);
            Node2 procNode = track.host.setParam("proc", procModel);
            procNode.category = 2;
            // The root of the new parameter node is enabled explicitly.
            procNode.getProperties().getRoot().setEnabled(true);
        }
    }

    @Override
    public final Model<Boolean> createMaskFlag() {
        // Returned as stored, without a NotBinding, unlike the on flags of the modules.
        Model<Boolean> bypass = channelSet.adapterFactory.forBoolean(keys.curveTo(), false);
        lookup.addHandler(bypass);
        return bypass;
    }

    @Override
    public final ChannelSettings createParams() {
        String shortName = describe();
        // The short name returned by describe() is wrapped around the channel name parameter by
        // InputStageBuilder.
        return new InputStageBuilder(this, shortName)
                .build();
    }

    @Override
    public final PreFilter createStyle() {
        if (hasChannel(3))
            return new CrossoverBuilder(this).build();
        return null;
    }

    @Override
    public final SendGroupBuilder<?> createExtra() {
        return new BandListBuilder(this);
    }

    @Override
    public final GateModule createFilterB() {
        if (hasChannel(4))
            return new CompressorBuilder(this).build();
        return null;
    }

    @Override
    public final DynamicsSettings createFilterD() {
        if (hasChannel(5))
            return new DynamicsBuilder(this).build();
        return null;
    }

    @Override
    public final BandEditor createFilterF() {
        if (hasChannel(7))
            return new ParametricEqBuilder(this).build();
        return null;
    }

    @Override
    public final ParamGroup createFilterH() {
        if (hasChannel(12))
            return new SpectrumBuilder(this).build();
        return null;
    }

    @Override
    public final DelaySettings createFilterI() {
        if (hasChannel(1))
            return new ExpanderBuilder(this).build();
        return null;
    }

    @Override
    public final MuteDcaGroups createHeader() {
        // One builder serves both numbers; MixBusBuilder tests 13 and 14 again to decide which
        // flag arrays to fill.
        if (hasChannel(13) || hasChannel(14))
            return new MixBusBuilder(this).build();
        return null;
    }

    @Override
    public final AbstractSendToggle createFooter() {
        if (hasChannel(15))
            return new SidechainBuilder(this).build();
        return null;
    }

    @Override
    public final InsertSlot[] createExtras() {
        // Inserts come back as an empty array rather than null when module 10 is absent.
        if (hasChannel(10))
            return new ProcessorBuilder(this).build();
        return new InsertSlot[0];
    }
}
