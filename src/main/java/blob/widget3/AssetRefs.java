package blob.widget3;

import blob.controller.ScreenController;
import blob.afs.ProjectScreen;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;

/**
 * Bundles the desktop screen of a {@link ScreenManager} with its
 * controller and project.
 */
public final class AssetRefs 
{
    public final DesktopScreen font;

    /** The desktop screen again, under the name the editors read it by; set with font. */
    public final DesktopScreen desktopScreen;

    public final ScreenController atlas;

    /** The controller again, under the name the processor views read it by. */
    public final ScreenController session;

    public final ProjectScreen sounds;

    /** The project again, under the name the editors read it by; set with sounds. */
    public final ProjectScreen screen;

    /** The project once more, under the name the preset libraries read it by; set with sounds. */
    public final ProjectScreen runtime;

    /** The project again, under the name the channel mode panels read the mixer through; set with sounds. */
    public final ProjectScreen audio;

    /** The project again, under the name the dynamics panels read the settings through; set with sounds. */
    public final ProjectScreen application;

    /** The project (a MixService) again, under the name the gain and EQ editors read it by; set with sounds. */
    public final ProjectScreen service;

    /** The project again, under the name the setup wizard reads the services by; set with sounds. */
    public final ProjectScreen services;

    public AssetRefs(ScreenManager manager) 
    {
        // The cast fails unless the manager's screenContext is a DesktopScreen.
        this.font = (DesktopScreen) manager.screenContext;
        this.desktopScreen = this.font;
        // The controller and project are read once here and kept even if the screen later changes
        // them.
        this.atlas = this.session = this.font.getContext();
        this.sounds = this.font.getService2();
        this.screen = this.sounds;
        this.runtime = this.sounds;
        this.audio = this.sounds;
        this.application = this.sounds;
        this.service = this.sounds;
        this.services = this.sounds;
    }
}
