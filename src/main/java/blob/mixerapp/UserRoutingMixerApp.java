/*
 * Automix mixer app that also registers a recorder for editable projects and uses a name settings
 * page and an RTA decay page. It chooses its main routing from the usrrout setting.
 */
package blob.mixerapp;

import blob.x32.RoutingBlock;
import blob.latency.DelayControl;
import blob.mixer26.MixerNameSettings;
import blob.mixer26.MixerSettingsPage;
import blob.recorder.Recorder;
import blob.routing27.PlaybackRouting;
import blob.routing27.RoutingBase;
import blob.routing27.UserRouting;
import blob.routing10.RtaDecayPage;
import blob.settings.AppSettings;

public final class UserRoutingMixerApp extends AmixMixerApp {
    public UserRoutingMixerApp(final RoutingBlock block) {
        super(block);
    }

    @Override
    public final void configureChannels(final AppSettings settings) {
        super.configureChannels(settings);
        // The recorder is added only after the parent setup and only for editable projects.
        if (settings.projectState.readOnly) {
            return;
        }

        this.locator.register(new Recorder(this, this.adapterFactory));
    }

    @Override
    public final MixerSettingsPage createExtraSection() {
        return new MixerNameSettings(this.controller, this);
    }

    @Override
    public final DelayControl createRta() {
        return new RtaDecayPage(this);
    }

    @Override
    protected final RoutingBase createMainRouting() {
        // With usrrout on, user routing is built; otherwise, including when the setting is absent,
        // playback routing is built.
        if (this.context.getSettings().getBoolean("usrrout", false)) {
            return new UserRouting(this, this.controller);
        }

        return new PlaybackRouting(this, this.controller);
    }
}
