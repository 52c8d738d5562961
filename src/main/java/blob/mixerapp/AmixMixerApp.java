/*
 * Extends the extended app's channel setup with an automix group node when the "amix" setting is
 * on. It also swaps in a scene-based control factory, processors built by the automatic dynamics
 * builder, and a mute control settings page.
 */
package blob.mixerapp;

import blob.automix.AutomixGroups;
import blob.x32.DcaSoloBlock;
import blob.dynamics7.AutoDynamicsBuilder;
import blob.dynamics7.DynamicsBuilder;
import blob.registry2.ControlFactory;
import blob.kv.SceneComponentFactory;
import blob.mixer37.PrefKeys;
import blob.nodes2.Node2;
import blob.mixer26.MixerMuteControl;
import blob.mixer26.MixerSettingsPage;
import blob.mixservice.ServiceContext;
import blob.settings.AppSettings;
import blob.mixer13.DynamicsSettings;
import blob.channel6.ChannelStrip;

public class AmixMixerApp extends ExtendedMixerApp {
    public AmixMixerApp(final DcaSoloBlock block) {
        super(block);
    }

    @Override
    public void configureChannels(final AppSettings settings) {
        super.configureChannels(settings);
        // Read-only projects keep only what the parent setup added; the automix node is skipped.
        if (settings.projectState.readOnly) {
            return;
        }

        if (getContext().getSettings().getBoolean("amix", false)) {
            final AutomixGroups automix;
            final Node2 props;
            (props = (automix = new AutomixGroups(this.controller, this)).getProperties()).category = 23;
            props.setMirrored();
            this.document.addNode(automix, PrefKeys.AUTOMIX);
        }
    }

    @Override
    public final ControlFactory resolveFor(final ServiceContext context) {
        return new SceneComponentFactory(context);
    }

    @Override
    public final DynamicsSettings createProcessor(final ChannelStrip strip, final boolean sidechain) {
        // Uses the same enabled and sidechain flags as the other apps; only the builder type
        // differs.
        final DynamicsBuilder builder = new AutoDynamicsBuilder(strip);
        builder.enabled = true;
        builder.sidechain = sidechain;
        return builder.build();
    }

    @Override
    public MixerSettingsPage createExtraSection() {
        return new MixerMuteControl(this.controller, this);
    }
}
