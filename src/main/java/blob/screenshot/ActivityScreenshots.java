/*
 * Captures one screenshot per activity id. start stores the callbacks, connects through loadModel
 * using the adapter for id 0 and its first visible mix output, and shows screen 1. After the
 * connection, the base class runs execute, which reads the ids from the screen registry's class
 * and shows and captures each one in turn.
 */
package blob.screenshot;

import blob.desktopapp.ScreenshotOptions;
import blob.devson.DevsonException;
import blob.factory6.ComponentFactory;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;

import java.util.List;

/**
 * App activity screenshot task implementation. Takes screenshots of the predefined activity layouts
 */
public final class ActivityScreenshots extends ScreenshotTask {
    /**
     * Creates a new {@link ActivityScreenshots} instance
     *
     * @param config The screenshot configuration
     * @param host   The runtime environment
     */
    protected ActivityScreenshots(ScreenshotOptions config, DesktopScreen host) {
        super(config, host);
    }

    @Override
    public final void start(SuccessCallback successCallback, ErrorCallback errorCallback) throws DevsonException {
        super.start(successCallback, errorCallback);

        loadModel(0, null);

        host.screenStage.getWindowTree().setScreen(host.create(1));
    }

    @Override
    protected final void execute() {
        ComponentFactory registry = context.screen;
        List<Integer> activities;

        try {
            // collectIds works by reflection, hence the IllegalAccessException; on that failure
            // the trace is printed and no screenshot is taken.
            activities = ComponentFactory.collectIds(registry.getClass());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return;
        }

        ScreenManager bridge = host.screenStage.getWindowTree();
        for (Integer i : activities) {
            // Ids below 6 are skipped; id 7, for example, yields activity-7-screenshot.png.
            if (i < 6) continue;

            bridge.setScreen(bridge.create(i));
            takeScreenshot("activity-" + i, "");
        }
    }
}
