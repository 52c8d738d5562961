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

    public final ScreenController atlas;

    public final ProjectScreen sounds;

    public AssetRefs(ScreenManager manager) 
    {
        // The cast fails unless the manager's screenContext is a DesktopScreen.
        this.font = (DesktopScreen) manager.screenContext;
        // The controller and project are read once here and kept even if the screen later changes
        // them.
        this.atlas = this.font.getContext();
        this.sounds = this.font.getService();
    }
}
