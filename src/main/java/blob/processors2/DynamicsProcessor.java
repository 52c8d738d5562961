/*
 * Builds one channel's track and processing blocks. Each block is chosen by a feature id checked
 * with hasChannel, and its spec is fetched from the ChannelFactory service locator. Missing
 * features give null blocks. buildAll first loads the channel's text spec into dataSource, which
 * the send, header and mask builders read, and then runs the base build. Subclasses override the
 * create methods to change which blocks appear.
 */
package blob.processors2;

import blob.equalizer4.BandEditor;
import blob.equalizer4.ParamGroup;
import blob.base2.IntMatchBinding;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.mixer14.Channel;
import blob.mapping2.ChannelMap;
import blob.text2.TextSpec;
import blob.eq.ChainBuilder;
import blob.eq.ChannelGainBuilder;
import blob.eq.ChannelStageBuilder;
import blob.eq.EqualizerChain;
import blob.eq.LevelMeterGroup;
import blob.eq.LimiterBuilder;
import blob.eq.ModelSelector;
import blob.eq.NamedModuleBuilder;
import blob.eq.TapSlotBuilder;
import blob.effect7.IntControl;
import blob.mixer18.ChannelFactory;
import blob.layout3.ChannelLayout;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.mixer13.ChannelSettings;
import blob.mixer13.DelaySettings;
import blob.mixer13.DynamicsSettings;
import blob.mixer13.GateModule;
import blob.mixer13.MuteDcaGroups;
import blob.mixer13.PreFilter;
import blob.mixer34.ListModel;
import blob.params7.IntegerParam;
import blob.params7.SwitchSelector;
import blob.prim.FlatKind;
import blob.prim.LineKind;
import blob.prim.PointKind;
import blob.scale.BaseScale;
import blob.sends.SendGroupBuilder;
import blob.dynamics11.ChannelSetup;
import blob.track.Slot;
import blob.track.Track;

@SuppressWarnings("unchecked")
public class DynamicsProcessor extends ChannelBuilder<MixerBase<? extends ChannelLayout>> {

    public final ChannelFactory<?> serviceLocator;
    /**
     * This is set by buildAll on each build.
     */
    public TextSpec dataSource;

    public DynamicsProcessor(BatchBuilder<MixerBase<? extends ChannelLayout>> builder, Channel ch, ChannelMap channelMap) {
        super(builder, ch, channelMap);
        // The locator is looked up once, from the channel set, at construction.
        this.serviceLocator = channelSet.locator.get(ChannelFactory.class);
    }

    @Override
    public Track createOutput() {
        return new Track.Standard(channelSet.session.getEventBus());
    }

    @Override
    public ChannelSettings createParams() {
        NamedModuleBuilder<?> builder = newNamedBuilder(describe());
        // Feature 10 adds default routing to the named settings.
        if (hasChannel(10)) {
            builder.enableOnBuild();
        }
        return builder.build();
    }

    protected NamedModuleBuilder<?> newNamedBuilder(String channelName) {
        return new NamedModuleBuilder<>(this, channelName);
    }

    @Override
    public Slot createConfig() {
        var slot = super.createConfig();
        // The base slot's position is set to this builder's sequence.
        slot.position = this.sequence;
        return slot;
    }

    @Override
    public final PreFilter createStyle() {
        if (!hasChannel(6)) {
            return null;
        }
        // Feature 6 is required for any pre-filter; feature 7 adds a high cut and feature 11 a low
        // cut on top of it.
        ChainBuilder builder = new ChainBuilder(this);
        if (hasChannel(7)) {
            builder.configureHighCut(serviceLocator.createPrimitive(channel, sequence, count));
        }
        if (hasChannel(11)) {
            builder.configureLowCut(serviceLocator.createSecondaryPrimitive(channel, sequence, count));
        }
        return builder.build();
    }

    @Override
    public SendGroupBuilder<?> createExtra() {
        var builder = new ChannelStageBuilder<>(this);
        // Feature 1 enables the pan control and feature 0 the stereo switch in
        // ChannelStageBuilder.
        if (hasChannel(1)) {
            builder.withForceCopy();
        }
        if (hasChannel(0)) {
            builder.withSkipRouting();
        }
        return builder;
    }

    public final TapSlotBuilder newChannelBuilder(Channel channel) {
        // This reads dataSource at call time, so it should be called after buildAll has set it.
        return new TapSlotBuilder(this, channel, dataSource);
    }

    @Override
    public MuteDcaGroups createHeader() {
        if (!hasChannel(9)) {
            return null;
        }
        // Feature 9 gives mute and DCA groups built from dataSource.
        return new ChannelGainBuilder(this, dataSource).buildChannelGain();
    }

    @Override
    public BandEditor createFilterF() {
        if (!hasChannel(8)) {
            return null;
        }
        return new EqualizerChain(this, serviceLocator.createOffset(channel, sequence, count));
    }

    @Override
    public ParamGroup createFilterH() {
        if (!hasChannel(13)) {
            return null;
        }
        FlatKind levelSpec = serviceLocator.createGraphicEq(channel, sequence, count);
        return new LevelMeterGroup(this, levelSpec);
    }

    /**
     * Feature 12 gives the limiter, and createFilterB returns this result.
     */
    public GateModule isActive() {
        if (!hasChannel(12)) {
            return null;
        }
        return new LimiterBuilder(this).buildLimiter();
    }

    @Override
    public final DynamicsSettings createFilterD() {
        // This always returns null, for this class and for subclasses too, because the method is
        // final.
        return null;
    }

    @Override
    public IntControl createFilterC() {
        PointKind filter = (PointKind) serviceLocator.createFilter(channel, sequence, count);
        // Without a point spec there is no model selector; the line spec may still be null.
        if (filter == null) {
            return null;
        }
        LineKind processor = (LineKind) serviceLocator.createDynamic(channel, sequence, count);
        return new ModelSelector(this, filter, processor);
    }

    @Override
    public final DelaySettings createFilterI() {
        // Feature 4 is checked first and uses delayTime; feature 5 uses longDelayScale only when 4
        // is absent.
        if (hasChannel(4)) {
            return new ChannelSetup(this, serviceLocator.createDelay(channel, sequence, count), clock.delayTime).build();
        } else if (hasChannel(5)) {
            return new ChannelSetup(this, serviceLocator.createDelay(channel, sequence, count), clock.longDelayScale).build();
        }
        return null;
    }

    @Override
    public Track buildAll() {
        // This is set before the base build runs, since the create methods read dataSource.
        dataSource = serviceLocator.createText(channel, sequence, count);
        return super.buildAll();
    }

    @Override
    public Model<Boolean> createMaskFlag() {
        // There is one flag per ufxExtra entry. Each is an IntegerParam defaulting to 0, matched
        // against 1 through IntMatchBinding.
        Model[] models = new Model[((ChannelLayout) channelSet.model).ufxExtra.length];
        for (int i = 0; i < models.length; i++) {
            IntegerParam output = new IntegerParam(lookup, dataSource.labelFor(dataSource.getRunOffset(i)), 0, (BaseScale) null);
            lookup.addHandler(output);
            models[i] = new IntMatchBinding(output, 1, 0);
        }
        // A single flag is returned as it is. Several flags are grouped in a "pafls" ListModel
        // added to the track host and combined by a SwitchSelector.
        if (models.length == 1) {
            return models[0];
        }
        ListModel listModel = ListModel.of(models);
        listModel.getProperties().name = "pafls";
        listModel.getProperties().key = "pafls";
        output.host.addChild(listModel, false);
        return new SwitchSelector(models);
    }

    @Override
    public GateModule createFilterB() {
        return isActive();
    }
}
