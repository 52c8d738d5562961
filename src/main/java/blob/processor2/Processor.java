/*
 * Smaller console variant of BaseProcessor with no routing node, a MixerUi12 layout, mono channel
 * templates, fixed channel sources, an EffectBank, two players and no mic input groups. Because
 * initDocument returns null, configureChannels skips its routing steps and createLinker returns
 * null.
 */
package blob.processor2;

import blob.rack2.Rack;
import blob.ek.ChartScales;
import blob.inputs.ItemGroup;
import blob.inputs.ItemSource;
import blob.track.Track;
import blob.mapping2.ChannelMap;
import blob.mixer30.MixerUi12;
import blob.mixer30.MixerUi24;
import blob.params10.ExtGainParam;
import blob.effect5.EffectBank;
import blob.routing28.FixedSource;
import blob.routing28.OutputRouting;
import blob.strip5.MonoChannelTemplate;
import blob.players.MediaPlaylist;
import blob.players.UsbRecorder;
import blob.mixer31.AbstractMixer;
import blob.device10.PartBase;
import blob.player2.PlayerDevice;

import java.util.ArrayList;
import java.util.List;

public class Processor extends BaseProcessor {

    public Processor( PartBase device ) {
        super( device );
    }

    @Override
    protected final OutputRouting initDocument() {
        // A null result means configureChannels adds no routing node and leaves each channel's
        // link flag as it was.
        return null;
    }

    @Override
    protected MixerUi24 initChannelProcessors() {
        return new MixerUi12();
    }

    @Override
    public final PlayerDevice[] createPlugins() {
        return new PlayerDevice[] {
            new MediaPlaylist( this ),
            new UsbRecorder( this )
        };
    }

    @Override
    public final ChartScales createMeters() {
        // The meter scales use ExtGainParam's wider -40 to 50 dB input gain.
        return new ExtGainParam( this );
    }

    @Override
    public final Rack<?> createEffects() {
        return new EffectBank( this );
    }

    @Override
    protected final ChannelMap createParamMap() {
        return new MonoChannelTemplate( model );
    }

    @Override
    public final ItemSource createSource(
        Track channel, final int level )
    {
        // The level argument is ignored; each channel gets a FixedSource.
        return new FixedSource( channel );
    }

    @Override
    public final List<ItemGroup> createInputGroups() {
        // Empty, so no hw.<i> gain or phantom handlers are registered.
        return new ArrayList<ItemGroup>();
    }

    @Override
    public AbstractMixer createModel() {
        // Not final, so that ExtendedProcessor can return its own model.
        return initChannelProcessors();
    }
}
