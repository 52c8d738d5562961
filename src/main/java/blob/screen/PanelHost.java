package blob.screen;

import blob.desktopapp.CommandLineArgs;
import blob.dialogprovider.BaseDialogProvider;
import blob.version.VersionInfo;

/**
 * A panel with show, hide, close and refresh callbacks.
 */
public interface PanelHost
{
    VersionInfo getModel ();

    BaseDialogProvider getView ();

    void onShow ();

    void onHide ();

    void onClose ();

    void onRefresh ();

    /**
     * Optional, returns {@code null} by default.
     */
    default CommandLineArgs getOverlay ()
    {
        return null;
    }
}
