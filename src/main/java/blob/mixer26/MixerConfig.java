/*
 * Adds the device preference models to the settings page: the haflags integer, the sample-rate
 * choice and the clock-source choice, registering each one as a handler on the router.
 */
package blob.mixer26;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.mixerapp.CoreMixerApp;
import blob.paths.EventRouter;

public class MixerConfig
extends MixerSettingsPage {
    public MixerConfig(EventRouter target, CoreMixerApp app) {
        super(target, app);
        this.haFlags = app.adapterFactory.forInt("/-prefs/haflags", 0);
        target.addHandler(this.haFlags);
        // The converter comes from a lambda, so it is built on demand; per sampleRates, index 0
        // means 48kHz and index 1 means 44.1kHz.
        this.sampleRate = app.adapterFactory.forIntConverter("/-prefs/clockrate", 0, () -> new ChoiceScale("Samplerate", MixerSettingsPage.sampleRates()));
        target.addHandler(this.sampleRate);
        this.clockSource = app.adapterFactory.forIntConverter("/-prefs/clocksource", 0, () -> new ChoiceScale("Clocksource", new TextChoice[]{new TextChoice("Int", 0, 0), new TextChoice("AES50 A", 1, 1), new TextChoice("AES50 B", 2, 2), new TextChoice("Exp. Card", 3, 3)}));
        target.addHandler(this.clockSource);
    }
}
