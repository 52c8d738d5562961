/*
 * Screenshots every sidebar layout of a console settings directory. start reads the settings info,
 * validates its screen metadata, sizes the window and UI scale to match the device, then connects
 * to the stored console and model on the engine executor. After the connection, execute fixes the
 * channel strip items, reloads the scoped settings, selects the tab with id 200 and captures each
 * layout, collecting one ScreenshotEntry per image into the manifest given to the success
 * callback.
 */
package blob.screenshot;

import blob.screen2.ScreenManager;
import blob.backend.DesktopGraphics;
import blob.session5.SessionManager;
import blob.core.Gdx;
import blob.customlayout.CustomLayoutScreen;
import blob.bundles.SettingsInfo;
import blob.bundles.SettingsManager;
import blob.devson.DevsonException;
import blob.screen.DesktopScreen;
import blob.settings.AppSettings;
import blob.desktopapp.ScreenshotOptions;
import blob.layoutio.LayoutException;
import blob.page.Page;
import blob.afs.ProjectScreen;
import blob.settings3.AggregateException;
import blob.render.RenderTask;
import blob.storage.StorageDir;
import blob.config5.GlobalSettings;
import blob.strip3.StripItem;
import blob.windowing.WindowUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Screenshot task implementation that captures the layouts stored in a console file
 */
public final class MixerScreenshots extends ScreenshotTask {
    /**
     * Settings info read in start and reused by execute for the scoped reload, so start must run
     * first.
     */
    private SettingsInfo consoleDevice;

    /**
     * Creates a new {@link MixerScreenshots} instance
     *
     * @param config The screenshot configuration
     * @param host   The runtime environment
     */
    protected MixerScreenshots(ScreenshotOptions config, DesktopScreen host) {
        super(config, host);
    }

    @Override
    public final void start(SuccessCallback successCallback, ErrorCallback errorCallback) throws DevsonException {
        super.start(successCallback, errorCallback);

        // An IOException while reading the input directory is rethrown as a RuntimeException
        // carrying only its message.
        StorageDir context = new StorageDir(new File(config.inputPath));
        SettingsManager consoleManager = new SettingsManager(null, new GlobalSettings(), new AppSettings(null));
        try {
            consoleDevice = consoleManager.readSettingsInfo(context);
        } catch (IOException e) {
            throw new RuntimeException(e.getMessage());
        }

        // Width and height are read as ints but kept as floats so the ratio below is not
        // truncated; the defaults of -1 and 0 make absent metadata fail the next check, while
        // rawScaling defaults to 1.
        float screenWidth = consoleDevice.meta.getInt("screenWidth", -1);
        float screenHeight = consoleDevice.meta.getInt("screenHeight", -1);
        float screenDensity = consoleDevice.meta.getFloat("screenDensity", 0.f);
        float rawScaling = consoleDevice.meta.getFloat("rawScaling", 1.f);

        if (screenDensity <= 0 || screenWidth <= 0 || screenHeight <= 0) {
            throw new RuntimeException("Invalid screen meta data");
        }

        // A negative console id is rejected before it reaches loadModel.
        if (consoleDevice.consoleId < 0) {
            throw new RuntimeException("Invalid console id " + consoleDevice.consoleId);
        }

        float renderScale;
        float factor;
        float imageW;
        float imageH;

        // The image keeps the device aspect ratio, capped at 1920 wide for landscape and 1080 high
        // otherwise: 2560x1600 gives factor 1.6, image 1920x1200 and renderScale 1.333; 800x1280
        // gives factor 0.625, image 675x1080 and renderScale 1.185. A square screen takes the else
        // branch.
        factor = screenWidth / screenHeight;
        if (factor > 1) {
            imageW = Math.min(1920, screenHeight * factor);
            imageH = imageW / factor;
            renderScale = screenWidth / imageW;
        } else {
            imageH = Math.min(1080, screenWidth / factor);
            imageW = imageH * factor;
            renderScale = screenHeight / imageH;
        }

        WindowUtils.setWindowSize(Gdx.graphics.window.handle, Math.round(imageW), Math.round(imageH));

        ProjectScreen screen1 = host.getProject();
        // Density is divided by rawScaling and renderScale, then clamped to 0.2 to 2: density 2,
        // rawScaling 1 and renderScale 1.333 give 1.5.
        float dpi = (screenDensity / rawScaling) / renderScale;
        screen1.platform.uiScale = Math.min(2, Math.max(0.2f, dpi));
        // loadModel runs on the engine executor after the host's runLater, so start returns first;
        // any throwable there goes to the error callback.
        host.runLater(() -> SessionManager.engine.getExecutor().submit(() -> {
            try {
                loadModel(consoleDevice.consoleId, consoleDevice.consoleModel);
            } catch (Throwable e) {
                errorCallback.onError(e);
            }
        }));
    }

    @Override
    protected final void execute() {
        ScreenManager bridge = host.screenStage.getWindowTree();
        ScreenshotManifest manifest = new ScreenshotManifest();

        final List<Integer> screens = new ArrayList<>();
        final ProjectScreen screen = host.getProject();

        screen.saver.resetAll();

        // Runs on the render thread and blocks until done: the channel strip is reset to five
        // fixed items and the menu reloaded before the scoped settings for screens 0 and 1 are
        // reloaded from consoleDevice.
        new RenderTask(() -> {
            screen.platform.userAppSettings.channelStrip.items.clear();

            screen.platform.userAppSettings.channelStrip.items.add(new StripItem("chBtn"));
            screen.platform.userAppSettings.channelStrip.items.add(new StripItem("mute"));
            screen.platform.userAppSettings.channelStrip.items.add(new StripItem("solo"));
            screen.platform.userAppSettings.channelStrip.items.add(new StripItem("pan"));
            screen.platform.userAppSettings.channelStrip.items.add(new StripItem("fader"));
            screen.menu.reload();
            try {
                // Guards that keep the catch clause below valid
                if (false) {
                    throw (IOException) null;
                }
                if (false) {
                    throw (LayoutException) null;
                }
                screens.add(0);
                screens.add(1);
                screen.saver.reloadScoped(consoleDevice, screens, false);
            } catch (IOException | LayoutException | AggregateException e) {
                throw new RuntimeException(e);
            }
        }).runAndWait();

        int mixTabId = screen.tabs.indexOfId(200);
        screen.view.settings.selectedTab = mixTabId;

        List<Page> layouts = screen.sidebar.layouts;

        // With no sidebar layouts, a single shot of screen 6 is taken as layout-screenshot-mixer
        // and marked as overriding the mixer.
        if (layouts.isEmpty()) {
            bridge.setScreen(bridge.create(6));
            RenderTask.awaitFrame();

            ScreenshotEntry entry = new ScreenshotEntry();
            entry.fileName = takeScreenshot("layout", "mixer");
            entry.overridesMixer = true;
            entry.layoutName = "mixer";

            manifest.screenshots.add(entry);
        }

        for (Page layout : layouts) {
            String layoutName = layout.pageId;
            // A layout whose pageId is mixer or whose behavior is 1 is captured on screen 6 and
            // flagged overridesMixer; the file name uses pageId while the entry records
            // settings.name.
            if ("mixer".equals(layoutName) || layout.settings.behavior == 1) {
                bridge.setScreen(bridge.create(6));
                RenderTask.awaitFrame();

                ScreenshotEntry entry = new ScreenshotEntry();
                entry.fileName = takeScreenshot("layout", layoutName);
                entry.overridesMixer = true;
                entry.layoutName = layout.settings.name;

                manifest.screenshots.add(entry);
                continue;
            }

            // Any other layout is shown through screen 30 with its layoutId set before setScreen;
            // its entry leaves overridesMixer false.
            CustomLayoutScreen item = (CustomLayoutScreen) bridge.create(30);
            item.layoutId = layoutName;
            bridge.setScreen(item);
            RenderTask.awaitFrame();

            ScreenshotEntry entry = new ScreenshotEntry();
            entry.fileName = takeScreenshot("layout", layoutName);
            entry.layoutName = layout.settings.name;

            manifest.screenshots.add(entry);
        }

        // Entries follow sidebar order, or hold only the fallback entry when the sidebar was
        // empty.
        successCallback.onSuccess(manifest);
    }
}
