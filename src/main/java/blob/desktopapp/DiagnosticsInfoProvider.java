/*
 * Adds display and version details to a JSON metadata object when metadata is written. It reads
 * version info from the app's document settings, the platform tag, the global scaling metrics and
 * the last known size of the game stage.
 */
package blob.desktopapp;

import blob.devson.JsonObject;
import blob.bundles.MetaListener;
import blob.platform.PlatformTag;
import blob.afs.ProjectScreen;
import blob.screen.DesktopScreen;
import blob.screen2.GameStage;
import blob.screen2.ScreenManager;
import blob.screen3.Screen;
import blob.ui.Metrics;
import blob.version.VersionInfo;

public final class DiagnosticsInfoProvider implements MetaListener {
    private final ProjectScreen app;
    
    public DiagnosticsInfoProvider(final ProjectScreen app) {
        this.app = app;
    }
    
    @Override
    public final void onMetaWritten(final JsonObject jsonObject) {
        final DesktopScreen document;
        final VersionInfo version = (document = this.app.document).getSettings().getModel();
        final String platformTag = PlatformTag.getPlatformTag();
        // Without a screen stage nothing is written to the object.
        if (document.screenStage == null) {
            return;
        }
        final ScreenManager windowTree = document.screenStage.getWindowTree();
        // Fallback size reported when no window tree exists.
        int width = 1920;
        int height = 1080;
        if (windowTree != null) {
            final GameStage gameStage = windowTree.game.getScene();
            final Screen screen;
            if ((screen = document.screenStage) == null) {
                return;
            }
            final int uiScale = screen.getUiScale();
            width = gameStage.lastWidth;
            height = gameStage.lastHeight;
            // When the UI scale is 2, width and height are reported swapped, so a stage last sized
            // 1080 by 1920 is reported as 1920 by 1080.
            if (uiScale == 2) {
                width = gameStage.lastHeight;
                height = gameStage.lastWidth;
            }
        }
        jsonObject.putFloat("rawScaling", Metrics.rawScaling);
        jsonObject.putFloat("screenDensity", Metrics.screenDensity);
        jsonObject.putInt("screenWidth", width);
        jsonObject.putInt("screenHeight", height);
        jsonObject.putString("platform", platformTag);
        jsonObject.putString("version", version.versionName);
        jsonObject.putLong("versionCode", version.versionCode);
    }
}
