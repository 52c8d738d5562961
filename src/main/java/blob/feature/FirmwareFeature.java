package blob.feature;

import blob.log3.Log;
import blob.mixer37.PrefKeys;
import blob.screen.DesktopScreen;
import blob.screens.MixerSetupPanel;

/**
 * A setup screen that closes with a firmware update hint when the mixer doesn't provide what it needs.
 */
public final class FirmwareFeature extends MixerSetupPanel {

    public FirmwareFeature(DesktopScreen owner) {
        super(owner);
    }

    /**
     * Runs before the panel loads anything, so when the preferences entry is missing the screen
     * only shows the hint and closes.
     */
    @Override
    public void load() {
        if (mixer.document.lookup(PrefKeys.PREFERENCES) == null) {
            Log.log(layout, "Update your firmware to use this feature", 1);
            layout.close();
        } else {
            super.load();
        }
    }
}
