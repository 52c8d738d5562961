/*
 * Screenshots one theme across a fixed set of screens. start sets a 1920x1080 window and a UI
 * scale, then opens the theme later on the host; once the theme reports a refresh or load, reload
 * connects through loadModel on the engine executor. After the connection, execute adjusts faders,
 * display settings, channel strip items and strip parameters, then captures the mixer and screens
 * 8, 12, 11 and -5, handing the manifest to the success callback or any failure to the error
 * callback.
 */
package blob.screenshot;

import blob.screen2.ScreenManager;
import blob.backend.DesktopGraphics;
import blob.channelstrip.ChannelStrip;
import blob.session5.SessionManager;
import blob.core.Gdx;
import blob.devson.DevsonException;
import blob.devson.JsonObject;
import blob.eqbands.EqBand;
import blob.faders.FaderControl;
import blob.screen.DesktopScreen;
import blob.desktopapp.ScreenshotOptions;
import blob.afs.ProjectScreen;
import blob.params.FloatParameter;
import blob.render.RenderTask;
import blob.errors.StateException;
import blob.sync5.PresetListener;
import blob.sync5.StatusMessage;
import blob.stripbrowser.StripBrowser;
import blob.strip3.StripItem;
import blob.ui.tabs.TabBar;
import blob.theme.impl.ThemeFile;
import blob.theme4.ThemeHandler;
import blob.theme5.ThemeStore;
import blob.windowing.WindowUtils;

public final class ThemeScreenshots extends ScreenshotTask {
    private final ThemeStore themeLoader;
    private final ThemeFile theme;
    @Deprecated
    private final blob.theme2.ThemeStore themeStore;

    public ThemeScreenshots(ScreenshotOptions config, blob.theme2.ThemeStore themeStore, ThemeStore themeLoader, ThemeFile theme, DesktopScreen host) {
        super(config, host);
        this.themeLoader = themeLoader;
        this.themeStore = themeStore;
        this.theme = theme;
    }

    @Override
    public final void start(SuccessCallback successCallback, ErrorCallback errorCallback) throws DevsonException {
        super.start(successCallback, errorCallback);

        WindowUtils.setWindowSize(Gdx.graphics.window.handle, 1920, 1080);

        ProjectScreen screen = host.getProject();
        // UI scale is 1.6 times the configured scale, so 0.5 gives 0.8.
        screen.platform.uiScale = 1.6f * this.config.scale;

        this.host.runLater(this::loadTheme);
    }

    private void loadTheme() {
        // Both the refresh and preset-loaded events start a reload; a removed preset ends the task
        // with its title and message as the error.
        new ThemeHandler(themeStore, themeLoader, null, null, host).openItem(theme, new PresetListener() {
            @Override
            public void onPercent(int progress) {
            }

            @Override
            public void onRefresh() {
                reload();
            }

            @Override
            public void onPresetLoaded(StatusMessage preset) {
                reload();
            }

            @Override
            public void onPresetRemoved(StatusMessage existingPreset) {
                errorCallback.onError(new Exception(existingPreset.title + "\n" + existingPreset.message));
            }
        });
    }

    /**
     * Runs loadModel on the engine executor; its failures go to the error callback.
     */
    final void reload() {
        SessionManager.engine.getExecutor().submit(() -> {
            try {
                loadModel(0, null);
            } catch (Throwable error) {
                errorCallback.onError(error);
            }
        });
    }

    @Override
    protected final void execute() {
        ScreenManager bridge = null;
        ScreenshotManifest manifest = new ScreenshotManifest();

        try {
            final ProjectScreen screen = host.getProject();
            // Even-indexed strips that have a fader are set to 0, so strips 0, 2 and 4 drop while
            // odd ones keep their value.
            for (int i = 0; i < screen.stripBrowser.strips.length; i++) {
                FaderControl strip = screen.stripBrowser.strips[i].getFader();
                if (strip == null) continue;

                if (i % 2 == 0) {
                    strip.setValue(0.0F);
                }
            }

            // On the render thread, blocking until done: tab 16 is selected, four display flags
            // are saved to the user settings, and the channel strip is rebuilt with six items, one
            // more (peq) than the mixer task uses.
            new RenderTask(() -> {
                screen.view.settings.selectedTab = 16;
                screen.tabs.select(16);

                JsonObject pstore = screen.platform.userAppSettings.load();
                pstore.putBoolean("showSoFMixList", true);
                pstore.putBoolean("hlSelCh", true);
                pstore.putBoolean("showMeterbridge", true);
                pstore.putBoolean("showGroupAssignments", false);
                try {
                    screen.platform.userAppSettings.save(pstore, false);
                } catch (StateException e) {
                    // A failed save is rethrown unchecked.
                    throw new RuntimeException(e);
                }

                pstore = screen.platform.userAppSettings.load();
                pstore.putBoolean("showMeterbridge", true);

                screen.platform.userAppSettings.channelStrip.items.clear();

                screen.platform.userAppSettings.channelStrip.items.add(new StripItem("chBtn"));
                screen.platform.userAppSettings.channelStrip.items.add(new StripItem("peq"));
                screen.platform.userAppSettings.channelStrip.items.add(new StripItem("mute"));
                screen.platform.userAppSettings.channelStrip.items.add(new StripItem("solo"));
                screen.platform.userAppSettings.channelStrip.items.add(new StripItem("pan"));
                screen.platform.userAppSettings.channelStrip.items.add(new StripItem("fader"));
                screen.menu.reload();
            }).runAndWait();

            // Strip parameters are set after the render task has finished and before any screen is
            // shown.
            applyFaders(screen);
            bridge = host.screenStage.getWindowTree();

            bridge.setScreen(bridge.create(6));
            RenderTask.awaitFrame();

            // The mixer shot gets an extra 500 ms on top of the frame wait in takeScreenshot.
            Thread.sleep(500);

            ScreenshotEntry entry = new ScreenshotEntry();
            entry.fileName = takeScreenshot("theme", "mixer");
            manifest.screenshots.add(entry);

            // Each remaining screen is shown, given a frame, and captured as
            // theme-screenshot-name; these entries carry only the file name.
            bridge.setScreen(bridge.create(8));
            RenderTask.awaitFrame();

            entry = new ScreenshotEntry();
            entry.fileName = takeScreenshot("theme", "ch-overview");
            manifest.screenshots.add(entry);

            bridge.setScreen(bridge.create(12));
            RenderTask.awaitFrame();

            entry = new ScreenshotEntry();
            entry.fileName = takeScreenshot("theme", "dyn");
            manifest.screenshots.add(entry);

            bridge.setScreen(bridge.create(11));
            RenderTask.awaitFrame();

            entry = new ScreenshotEntry();
            entry.fileName = takeScreenshot("theme", "peq");
            manifest.screenshots.add(entry);

            bridge.setScreen(bridge.create(-5));
            RenderTask.awaitFrame();

            entry = new ScreenshotEntry();
            entry.fileName = takeScreenshot("theme", "theme");
            manifest.screenshots.add(entry);

            successCallback.onSuccess(manifest);
        } catch (Throwable error) {
            errorCallback.onError(error);
        }
    }

    /**
     * Needs at least one strip: strip 0 gets its EQ, dynamics, gate and first routing target set,
     * while selection alternates across all strips.
     */
    private void applyFaders(ProjectScreen screen) {
        StripBrowser stripBrowser = screen.stripBrowser;
        for (int i = 0; i < stripBrowser.strips.length; i++) {
            // Even-indexed strips are selected and odd ones deselected.
            stripBrowser.strips[i].selection.selected.set(i % 2 == 0, this);
        }

        ChannelStrip stripView = stripBrowser.strips[0];
        stripView.eq.getEnabled().set(true, this);
        // The EQ is enabled and reset before any band gain is set.
        stripView.eq.reset(this);

        EqBand[] equalizerBands = stripView.eq.getBands();
        for (int i = 0; i < equalizerBands.length; i++) {
            FloatParameter band = equalizerBands[i].getGain();
            // Gains climb linearly in normalized terms: with 4 bands they are 0.25, 0.5, 0.75 and
            // 1.0, mapped through each band's scale.
            band.set(band.getScale().fromNormalized((i + 1.f) / (float) equalizerBands.length), this);
        }

        stripView.getDynamics().getEnabled().set(true, this);

        // The dynamics primary and secondary parameters go to 0.7 and 0.5 of their normalized
        // range, and the gate primary to 0.5.
        FloatParameter attackFader = stripView.getDynamics().getPrimaryParameter();
        attackFader.set(attackFader.getScale().fromNormalized(0.7f), this);

        FloatParameter holdFader = stripView.getDynamics().getSecondaryParameter();
        holdFader.set(holdFader.getScale().fromNormalized(0.5f), this);

        FloatParameter releaseFader = stripView.getGate().getPrimaryParameter();
        releaseFader.set(releaseFader.getScale().fromNormalized(0.5f), this);

        // Needs at least one routing target.
        stripView.routing.targets[0].getEnabled().set(true, this);
    }
}
