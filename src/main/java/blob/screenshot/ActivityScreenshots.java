package blob.screenshot;

import blob.activities.ActivityNavigator;
import blob.activityids.ActivityIdCollector;
import blob.activityids.ActivityRegistry;
import blob.devson.DevsonException;
import blob.host.AppHost;
import blob.launch.ScreenshotConfig;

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
    protected ActivityScreenshots(ScreenshotConfig config, AppHost host) {
        super(config, host);
    }

    /**
     * Loads the default model of console 0 first and only then resets the back stack to activity
     * 1.
     */
    @Override
    public final void start(SuccessCallback successCallback, ErrorCallback errorCallback) throws DevsonException {
        super.start(successCallback, errorCallback);

        loadModel(0, null);

        host.ui.getNavigator().getBackStack().resetTo(host.activityFor(1));
    }

    @Override
    protected final void execute() {
        ActivityRegistry registry = context.application.activityIds;
        List<Integer> activities;

        try {
            // Activity ids are read reflectively from the registry's class, so an access failure
            // aborts the whole run without calling either callback.
            activities = ActivityIdCollector.collectIds(registry.getClass());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return;
        }

        ActivityNavigator bridge = host.ui.getNavigator();
        for (Integer i : activities) {
            // Ids below 6 are skipped and get no screenshot.
            if (i < 6) continue;

            bridge.show(bridge.createActivity(i));
            // An empty screen name yields the file name "activity-<id>-screenshot".
            takeScreenshot("activity-" + i, "");
        }
    }
}
