/*
 * Application-wide settings holding the window settings and a close-confirmation flag, which the
 * constructor turns on by default.
 */
package blob.desktopapp;

import blob.devson.annotation.FieldInfo;
import blob.config5.GlobalSettings;
import blob.screen3.WindowSettings;

public final class AppSettings extends GlobalSettings
{
    @FieldInfo(label = "windowSettings")
    public WindowSettings windowSettings;
    @FieldInfo(label = "closeConfirm")
    public boolean closeConfirm;
    
    public AppSettings() {
        this.windowSettings = new WindowSettings();
        this.closeConfirm = true;
        new WindowSettings.WindowState();
    }
}
