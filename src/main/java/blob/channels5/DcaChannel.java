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

/**
 * A DCA channel has only a mute, a name, sends and a track; every other section returns null.
 */
public final class DcaChannel extends DeviceNode<SceneBase, ModuleParams>
{
    public DcaChannel(ModuleFactory builder, Channel peer, ChannelMap sampleMap, Supplier.Function2<ModuleParams, ChannelBuilder<?>> sharedMap)
    {
        super(builder, peer, sampleMap, sharedMap);
    }

    @Override
    public final Model<Boolean> createMuteModel()
    {
        Model<Boolean> modelStrip = this.scene.muteSource.createModel(peer.muteKey(), false);
        this.lookup.addHandler(modelStrip);
        return modelStrip;
    }

    @Override
    public final ChannelSettings createSettings()
    {
        // The index starts at zero, so index 2 shows as "DCA 3", without the two-digit padding the
        // strips use.
        final StringBuilder sbShared = new StringBuilder("DCA ").append(this.sequence + 1);
        return new LabelNode(this, sbShared.toString());
    }

    @Override
    public final PreFilter createPreFilter()
    {
        return null;
    }


    @Override
    public final SendGroupBuilder<?> createSendGroups()
    {
        return new ParamsBuilder(this);
    }


    @Override
    public final GateModule createGateModule()
    {
        return null;
    }

    @Override
    public final DynamicsSettings createDynamicsSettings()
    {
        return null;
    }

    @Override
    public final BandEditor createBandEditor()
    {
        return null;
    }

    @Override
    public final ParamGroup createParamGroup()
    {
        return null;
    }

    @Override
    public final DelaySettings createDelaySettings()
    {
        return null;
    }

    @Override
    public final Track createTrack()
    {
        // An auxiliary track, built with the flag false, is used in place of the standard track of
        // the other channels.
        return new Track.Auxiliary(this.scene.mainSource.get(), false);
    }

    @Override
    public final MuteDcaGroups createMuteDca()
    {
        return null;    // N/A for DCA
    }
}
