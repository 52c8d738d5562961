/*
 * Mixer app built directly on the base app without the core layer. It uses aux routing, the basic
 * effect bank, plain dynamics parameters and a plain output router. It returns null for the
 * channel library, RTA and dynamics navigator, so the base registers no library and createScope
 * returns null.
 */
package blob.mixerapp;

import blob.x32.BasicEffectBlock;
import blob.dynamics7.DynamicsBuilder;
import blob.ek.ChartScales;
import blob.mixer31.AbstractMixer;
import blob.latency.DelayControl;
import blob.channel8.EffectBank;
import blob.channel9.ChannelLibrary;
import blob.mixer26.MixerSettingsPage;
import blob.dynamics8.DynamicsParams;
import blob.rack2.Rack;
import blob.output2.OutputRouter;
import blob.routing27.AuxRouting;
import blob.routing27.RoutingBase;
import blob.scene2.SceneNavigator;
import blob.mixer13.DynamicsSettings;
import blob.channel6.ChannelStrip;

public final class StandardMixerApp extends BaseMixerApp {
    public StandardMixerApp(final BasicEffectBlock block) {
        super(block);
    }

    @Override
    public Rack<?> createEffects() {
        return new EffectBank(this);
    }

    @Override
    public final ChartScales createMeters() {
        return new DynamicsParams(this);
    }

    @Override
    public final blob.mixer25.MixerBase createModel() {
        // Uses the plain base model, not a variant.
        return new blob.mixer25.MixerBase();
    }

    @Override
    protected final RoutingBase createMainRouting() {
        return new AuxRouting(this, this.controller);
    }

    @Override
    protected final OutputRouter initChannelProcessors() {
        return new OutputRouter(this, this.controller, this.model.stereoMode ? 1 : 0);
    }

    @Override
    protected final MixerSettingsPage createExtraSection() {
        return new MixerSettingsPage(this.controller, this);
    }

    @Override
    protected final ChannelLibrary createChannelLib() {
        // With no library, the base skips registering one and createScope yields null.
        return null;
    }

    @Override
    public final DelayControl createRta() {
        return null;
    }

    @Override
    public final SceneNavigator createDynamics() {
        return null;
    }

    @Override
    public final DynamicsSettings createProcessor(final ChannelStrip strip, final boolean sidechain) {
        // Plain dynamics builder, enabled, with sidechain taken from the argument.
        final DynamicsBuilder builder = new DynamicsBuilder(strip);
        builder.enabled = true;
        builder.sidechain = sidechain;
        return builder.build();
    }
}
