/*
 * Computes the UI scale and the layout size class for the desktop window from the monitor it best
 * fits on. applyScale multiplies that monitor's scale by the requested scale and clamps the result
 * to 0.001 to 10. It then uses the diagonal of the monitor's video mode in inches to choose
 * applySmallLayout or applyLargeLayout.
 */
package org.dranevik.mixingstation.gdx.desktop;

import blob.backend.DesktopGraphics;
import blob.backend.DesktopWindow;
import blob.core.Gdx;
import blob.display.VideoMode;
import blob.geom.IntPoint;
import blob.geom.IntRect;
import blob.ui.LayoutSizes;
import blob.ui.Metrics;
import blob.windows.Window;

public final class ScaleUpdater extends LayoutSizes {

    @Override
    public final void applyScale(float intendedScale) {
        // choose an appropriate scaling factor depending on the displays this window is on
        DesktopWindow monitor = Gdx.graphics.window;
        IntPoint windowPos = Window.getWindowPosition(monitor.handle);

        // When no snap target is found, uiScale stays 1 and offsetX and offsetY keep their
        // previous values.
        Window.SnapTarget target = Window.findBestSnapRect(new IntRect(monitor.getX(), monitor.getY(), windowPos.x, windowPos.y));
        float uiScale = 1;
        if (target != null) {
            // Takes the larger axis scale; for example, 1.25 and 1.5 give 1.5.
            uiScale = Math.max(target.scaleX, target.scaleY);
            offsetX = VideoMode.readWidth(target.monitor.address());
            offsetY = VideoMode.readHeight(target.monitor.address());
        }
        Metrics.displayScale = uiScale;
        scale = uiScale * intendedScale;
        // Example: uiScale 2 with intendedScale 6 gives 12, which is clamped to 10.
        scale = Math.max(0.001f, Math.min(scale, 10f));

        baseSize = distance(offsetX, offsetY);
        // Diagonals over 25 inches take applySmallLayout and return before sizeClass is set.
        // Otherwise sizeClass is 0 above 15 inches and 1 at 15 or below.
        if (baseSize > 25) {
            applySmallLayout();
            return;
        }
        applyLargeLayout();

        Metrics.sizeClass = baseSize > 15 ? 0 : 1;
    }

    private static float distance(float x, float y) {
        try {
            // approximate
            final float inch = 160f * Gdx.graphics.getDensity();
            // Example: 1920 by 1080 at density 1 gives 12 by 6.75 inches, a diagonal of about
            // 13.8, so the large layout with sizeClass 1.
            x /= inch;
            y /= inch;
            return (float) Math.sqrt(Math.pow(x, 2.0) + Math.pow(y, 2.0));
        } catch (IndexOutOfBoundsException ignored) {
            // A 20-inch diagonal stands in here, which selects the large layout with sizeClass 0.
            return 20;
        }
    }
}
