package blob.factory6;

import blob.screen.DesktopScreen;

/**
 * Creates a component for a screen id.
 */
public interface ComponentCreator
{
    /**
     * Creates the component matching the given id.
     */
    public <T> T create(final DesktopScreen parent, final int screenId);

}
