/*
 * Builds a DCA channel node, which shares ChannelStrip's mute-flag pattern but sets up far less.
 * It gives a "DCA" label, a plain ParamsBuilder and an auxiliary output track on the session event
 * bus. Every processing, header and filter factory returns null.
 */
package blob.channels5;

import blob.device5.DeviceNode;
import blob.equalizer4.BandEditor;
import blob.equalizer4.ParamGroup;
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
import blob.util.Supplier;
import blob.pipeline.ChannelBuilder;
import blob.busmixer.SceneBase;
import blob.nodes.LabelNode;
import blob.sections4.ParamsBuilder;
import blob.sends.SendGroupBuilder;
import blob.track.Track;

public final class DcaChannel extends DeviceNode<SceneBase, ModuleParams>
{
    public DcaChannel(ModuleFactory builder, Channel peer, ChannelMap sampleMap, Supplier.Function2<ModuleParams, ChannelBuilder<?>> sharedMap)
    {
        super(builder, peer, sampleMap, sharedMap);
    }

    /**
     * Same as ChannelStrip's flag: a boolean model on the peer's mute key, default false,
     * registered with the lookup before it is returned.
     */
    @Override
    public final Model<Boolean> createMaskFlag()
    {
        Model<Boolean> modelStrip = this.channelSet.adapterFactory.forBoolean(peer.muteKey(), false);
        this.lookup.addHandler(modelStrip);
        return modelStrip;
    }

    /**
     * The one-based number is appended as a plain int with no zero padding, so sequence 4 gives
     * "DCA 5", unlike the two-digit formatting of the "CH" and "Mix" labels.
     */
    @Override
    public final ChannelSettings createParams()
    {
        final StringBuilder sbShared = new StringBuilder("DCA ").append(this.sequence + 1);
        return new LabelNode(this, sbShared.toString());
    }

    @Override
    public final PreFilter createStyle()
    {
        return null;
    }


    @Override
    public final SendGroupBuilder<?> createExtra()
    {
        return new ParamsBuilder(this);
    }


    @Override
    public final GateModule createFilterB()
    {
        return null;
    }

    @Override
    public final DynamicsSettings createFilterD()
    {
        return null;
    }

    @Override
    public final BandEditor createFilterF()
    {
        return null;
    }

    @Override
    public final ParamGroup createFilterH()
    {
        return null;
    }

    @Override
    public final DelaySettings createFilterI()
    {
        return null;
    }

    /**
     * The auxiliary track is created with its second argument false.
     */
    @Override
    public final Track createOutput()
    {
        return new Track.Auxiliary(this.channelSet.session.getEventBus(), false);
    }

    @Override
    public final MuteDcaGroups createHeader()
    {
        return null;    // N/A for DCA
    }
}
