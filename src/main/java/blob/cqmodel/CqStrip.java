package blob.cqmodel;

import blob.adapter2.BindableAdapter;
import blob.commands2.PathFormatter;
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
import blob.model3.Model;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.sends.SendGroupBuilder;

/**
 * One channel strip of the CQ: its name (feature 0, under the console's channel path, code 1562)
 * and its mute (feature 1, code 1563, beside the name). The tree gives no paths of the CQ's
 * processing, so the strip has no preamp, gate, dynamics, EQ, sends or group assignments; their
 * hooks give none.
 */
public final class CqStrip extends ChannelBuilder<CqModel> {

    public CqStrip(BatchBuilder<CqModel> owner, Channel channel, ChannelMap layout) {
        super(owner, channel, layout);
    }

    /** The strip's index among the console's channels. */
    private int index() {
        return channel.start + sequence;
    }

    @Override
    protected final Model<Boolean> createMaskFlag() {
        if (!hasChannel(1)) {
            return null;
        }
        Model<Boolean> mute = channelSet.adapterFactory.forBoolean(PathFormatter.formatTriple(1563, index(), 0), false);
        lookup.addHandler(mute);
        return mute;
    }

    @Override
    protected final ChannelSettings createParams() {
        ChannelSettings settings = new ChannelSettings();
        String label = describe();
        if (hasChannel(0)) {
            Model<String> name = channelSet.adapterFactory.forString(channelSet.commands.getChannelPath(index()), label);
            lookup.addHandler(name);
            settings.setName(new BindableAdapter<String>(name, label));
        }
        return settings;
    }

    @Override
    protected final PreFilter createStyle() {
        return null;
    }

    @Override
    protected final SendGroupBuilder<?> createExtra() {
        return null;
    }

    @Override
    protected final GateModule createFilterB() {
        return null;
    }

    @Override
    protected final DynamicsSettings createFilterD() {
        return null;
    }

    @Override
    protected final BandEditor createFilterF() {
        return null;
    }

    @Override
    protected final ParamGroup createFilterH() {
        return null;
    }

    @Override
    protected final DelaySettings createFilterI() {
        return null;
    }

    @Override
    protected final MuteDcaGroups createHeader() {
        return null;
    }
}
