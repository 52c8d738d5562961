package blob.dialogs;

import blob.afs.ProjectScreen;
import blob.controller.Controller;
import blob.controller.ScreenController;
import blob.hostbridge.DelegatingHost;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.theme4.MixPresetScreen;

import java.io.IOException;

/**
 * The mix preset library of a console as its menu opens it: the library screen over the project's
 * preset store, for any mix or for the selected track only.
 */
public final class MixPresetsPopup {

    /** The presets of the project for one console. */
    public static final class Store {
        final MixPresetScreen.MixPresetOption option;

        /** Fails when the project has no storage to keep presets in. */
        public Store(ProjectScreen project, MixerBase<?> mixer) throws IOException {
            if (project.storage == null)
                throw new IOException("No preset storage");
            this.option = new MixPresetScreen.MixPresetOption(project, mixer);
        }
    }

    private final MixPresetScreen screen;

    public MixPresetsPopup(ScreenManager context, MixerBase<?> mixer, ScreenController controller,
            Store store, boolean selectedTrackOnly) {
        this.screen = new MixPresetScreen(context, mixer, new Controller(new DelegatingHost(controller.screen)),
                store.option, selectedTrackOnly);
    }

    public void show() {
        this.screen.show();
    }
}
