/*
 * Adds the mixer name preference, an optional string of at most 20 characters under /-prefs/name,
 * and lists it on the settings page.
 */
package blob.mixer26;

import blob.mixerapp.UserRoutingMixerApp;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.settings3.ItemList;
import blob.settings3.Setting;
import blob.validation.MaxLengthValidator;
import blob.validation.NullOption;

import java.util.List;

public final class MixerNameSettings
extends MixerMuteControl {
    private final Model<String> mixerName;

    public MixerNameSettings(EventRouter target, UserRoutingMixerApp app) {
        super(target, app);
        this.mixerName = app.adapterFactory.forString("/-prefs/name", "", new NullOption(), new MaxLengthValidator(20));
        target.addHandler(this.mixerName);
    }

    @Override
    public final List<ItemList<Setting<?>>> getParameters() {
        // Index 0 is always the General group, because MixerSettingsPage.getParameters adds it
        // first, so the name sits beside RTC, Initialize and Lock.
        List<ItemList<Setting<?>>> result = super.getParameters();
        result.get(0).add(new Setting<>("Name", this.mixerName).setTag("mixerName.help"));
        return result;
    }
}
