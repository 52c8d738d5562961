/*
 * Middle layer of the mixer apps. It supplies XLR routing, extended dynamics parameters, the
 * compact effect bank, an input router, a channel library and a show controller, passing the
 * stereo flag as 1 or 0 wherever a model value is needed. createModel delegates to createVariant,
 * so subclasses can change the model by overriding createVariant alone.
 */
package blob.mixerapp;

import blob.dynamics7.DynamicsBuilder;
import blob.ek.ChartScales;
import blob.mixer31.AbstractMixer;
import blob.channel8.CompactEffectBank;
import blob.channel9.ChannelLibrary;
import blob.mixer25.MixerVariant;
import blob.mixer26.MixerConfig;
import blob.mixer26.MixerSettingsPage;
import blob.dynamics8.DynamicsParamsExt;
import blob.device10.PartBase;
import blob.rack2.Rack;
import blob.output2.InputRouter;
import blob.output2.OutputRouter;
import blob.routing27.RoutingBase;
import blob.routing27.XlrRouting;
import blob.scene2.SceneNavigator;
import blob.shows.ShowController;
import blob.mixer13.DynamicsSettings;
import blob.channel6.ChannelStrip;

public abstract class CoreMixerApp extends BaseMixerApp {
    public CoreMixerApp(final PartBase part) {
        super(part);
    }

    @Override
    protected RoutingBase createMainRouting() {
        return new XlrRouting(this, this.controller);
    }

    @Override
    public final ChartScales createMeters() {
        return new DynamicsParamsExt(this);
    }

    @Override
    public blob.mixer25.MixerBase createModel() {
        // Delegating here lets a subclass override one method; ExtendedMixerApp overrides both.
        return createVariant();
    }

    public MixerVariant createVariant() {
        return new MixerVariant();
    }

    @Override
    public final Rack<?> createEffects() {
        return new CompactEffectBank(this);
    }

    @Override
    protected final OutputRouter initChannelProcessors() {
        return new InputRouter(this, this.controller, this.model.stereoMode ? 1 : 0);
    }

    @Override
    protected MixerSettingsPage createExtraSection() {
        return new MixerConfig(this.controller, this);
    }

    @Override
    protected final ChannelLibrary createChannelLib() {
        return new ChannelLibrary(this, this.model.stereoMode ? 1 : 0);
    }

    /**
     * Reached only through createDynamics.
     */
    private ShowController createShowController() {
        return new ShowController(this, this.model.stereoMode ? 1 : 0);
    }

    @Override
    public DynamicsSettings createProcessor(final ChannelStrip strip, final boolean sidechain) {
        // Plain dynamics builder, enabled, with sidechain taken from the argument;
        // ProcessedMixerApp swaps the builder type.
        final DynamicsBuilder builder = new DynamicsBuilder(strip);
        builder.enabled = true;
        builder.sidechain = sidechain;
        return builder.build();
    }

    @Override
    public final SceneNavigator createDynamics() {
        return createShowController();
    }
}
