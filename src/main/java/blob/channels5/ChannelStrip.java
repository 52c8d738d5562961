/*
 * Builds the modules of an input channel strip on a DeviceNode, with one factory method per module
 * slot. Those slots give a mute-keyed boolean model, a "CH" label, dynamics, mode, params, slider,
 * bypass and threshold sections, and a standard output track; the header, filter B and filter H
 * slots return null. attach adds an optional bus section to the track's host and an optional
 * limiter to the output's host. applyOutput later looks that bus section up again by key to
 * refresh it. Subclasses change the label, the delay clock and the bus section.
 */
package blob.channels5;

import blob.effect7.IntControl;
import blob.device5.DeviceNode;
import blob.equalizer4.BandEditor;
import blob.equalizer4.ParamGroup;
import blob.format.Formats;
import blob.mixer14.Channel;
import blob.mapping2.ChannelMap;
import blob.mixer13.ChannelSettings;
import blob.mixer13.DelaySettings;
import blob.mixer13.DynamicsSettings;
import blob.mixer13.GateModule;
import blob.mixer13.MuteDcaGroups;
import blob.mixer13.PreFilter;
import blob.model3.Model;
import blob.labels4.ModuleParams;
import blob.nodes.SliderGroup;
import blob.util.Supplier;
import blob.pipeline.ChannelBuilder;
import blob.busmixer.SceneBase;
import blob.nodes.LabelNode;
import blob.sections4.BusSection;
import blob.sections4.BypassSection;
import blob.sections4.DynamicsPanel;
import blob.sections4.LimiterSection;
import blob.sections4.ModeSelector;
import blob.sections4.ParamsBuilder;
import blob.sections4.ThresholdSection;
import blob.sends.SendGroupBuilder;
import blob.track.Track;

public class ChannelStrip extends DeviceNode<SceneBase, ModuleParams>
{
    public ChannelStrip(ModuleFactory builder, Channel peer, ChannelMap sampleMap, Supplier.Function2<ModuleParams, ChannelBuilder<?>> sharedMap)
    {
        super(builder, peer, sampleMap, sharedMap);
    }


    /**
     * Adds the bus section to the track's host only when createBusSection gives one; it returns
     * null here and in MainChannel, so only MixChannel strips get one. The limiter needs both a
     * dynamics object on the output and a limiter key on the peer, and it is added to the output's
     * host rather than the track's.
     */
    @Override
    public final void attach(Track track)
    {
        final BusSection busTracks = this.createBusSection();

        if (busTracks != null)
            track.host.addChild(busTracks, false);
        if (this.output.getDynamics() != null && peer.limiterKey() != null)
        {
            final DynamicsSettings limiterTrack = new LimiterSection(this).createLimiter();
            this.output.host.addChild(limiterTrack, false);
        }
    }

    /**
     * Runs the base output setup first, then looks for the child under the key "busCfg", which
     * MixChannel.createBusSection assigns. Strips that added no bus section in attach skip the
     * refresh.
     */
    @Override
    public final void applyOutput(int maxTracks, Track track, Track[] sharedTrack)
    {
        super.applyOutput(maxTracks, track, sharedTrack);

        final BusSection bus = (BusSection) track.host.findChild("busCfg");

        if (bus != null)
            bus.refreshTracks(sharedTrack);
    }


    /**
     * The mute flag is a boolean model keyed on the peer's mute key with a false default. It is
     * registered with the lookup before it is returned, so the handler is in place for whoever
     * consumes the model.
     */
    @Override
    public Model<Boolean> createMaskFlag()
    {
        final Model<Boolean> modelStrip = channelSet.adapterFactory.forBoolean(peer.muteKey(), false);
        this.lookup.addHandler(modelStrip);
        return modelStrip;
    }

    /**
     * sequence is zero-based, so the first strip is labelled with number 1.
     */
    @Override
    public ChannelSettings createParams()
    {
        return new LabelNode(this, "CH " + Formats.twoDigits(this.sequence + 1));
    }

    @Override
    public PreFilter createStyle()
    {
        return new DynamicsPanel(this).createSections();
    }

    @Override
    public IntControl createFilterC()
    {
        return new ModeSelector(this);
    }


    /**
     * This is the only one of the channel nodes shown whose ParamsBuilder enables force-copy and
     * skip-routing; DcaChannel and MainChannel use a plain ParamsBuilder.
     */
    @Override
    public SendGroupBuilder<?> createExtra()
    {
        return new ParamsBuilder(this).withForceCopy().withSkipRouting();
    }

    @Override
    public final DynamicsSettings createFilterD()
    {
        return new SliderGroup<>(this).build();
    }

    /**
     * Hook for the section that attach adds to the track host; null here means attach adds
     * nothing.
     */
    protected BusSection createBusSection()
    {
        return null;
    }


    @Override
    public final BandEditor createFilterF()
    {
        return new BypassSection(this);
    }

    @Override
    public ParamGroup createFilterH()
    {
        return null;
    }

    /**
     * The threshold section uses the clock's delayTime, while MixChannel passes longDelayScale
     * instead.
     */
    @Override
    public DelaySettings createFilterI()
    {
        return new ThresholdSection(this, clock.delayTime);
    }

    /**
     * The output is a Track.Standard wired to the session's event bus; DcaChannel uses an
     * auxiliary track instead.
     */
    @Override
    public final Track createOutput()
    {
        return new Track.Standard(this.channelSet.session.getEventBus());
    }


    @Override
    public final MuteDcaGroups createHeader()
    {
        return null;
    }

    @Override
    public final GateModule createFilterB()
    {
        return null;
    }
}
