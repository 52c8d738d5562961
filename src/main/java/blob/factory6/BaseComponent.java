package blob.factory6;

import blob.controller.ScreenController;
import blob.mixer37.MixerBase;
import blob.nav3.Screen;
import blob.afs.ProjectScreen;
import blob.screen.DesktopScreen;

/**
 * Abstract parent holding references common to all screens created by the
 * factory.
 */
public abstract class BaseComponent extends Screen<DesktopScreen, ScreenController, ProjectScreen>
{
    /**
     * Mixer of the project, read once on creation.
     */
    public final MixerBase<?> mixer;

    /**
     * Forwards execution context down to main structure handlers.
     *
     * @param fUi desktop screen
     * @param screenId specific screen integer index tag
     */
    public BaseComponent(final DesktopScreen fUi, final int screenId)
    {
        super(fUi, screenId);
        
        // The mixer is read once in the constructor. Later changes show up in isActive but not in
        // this field.
        mixer = service.console;
    }

    /**
     * Denotes if this screen needs a mixer.
     *
     * @return true if a mixer must be present
     */
    protected boolean needsMixer()
    {
        return true;
    }

    /**
     * Tells whether the screen can be used.
     *
     * @return false when a mixer is needed but missing
     */
    @Override
    public boolean isActive()
    {
        if (needsMixer())
        {
            // This checks the service's current mixer, not the mixer field stored at construction.
            if (service == null || service.console == null)
                return false;
        }

        return true;
    }

    /**
     * Maps the project's mode index to a value from 1 to 6.
     *
     * @return the mode value, or 0 when there is no project or the mode is unknown
     */
    @Override
    public final int getPriority()
    {
        if (service == null)
        {
            return 0;
        }

        int idx;

        // Mode indexes 1 to 6 are returned as they are; anything else gives 0.
        switch (service.modeIndex)
        {
            case 1:
                idx = 1;
                break;
            case 2:
                idx = 2;
                break;
            case 3:
                idx = 3;
                break;
            case 4:
                idx = 4;
                break;
            case 5:
                idx = 5;
                break;
            case 6:
                idx = 6;
                break;
            default:
                idx = 0;
        }

        if (idx == 0)
        {
            return 0;
        }
        else
        {
            return idx;
        }
    }
}
