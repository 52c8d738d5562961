/*
 * Desktop launcher that runs a single screenshot task and then exits. The constructor sets up
 * logging, startup state and the runtime flag; onHide picks the task (a factory-supplied one,
 * ActivityScreenshots in mode 1, or one chosen from the input files) and starts it. Success, an
 * error callback or any throwable each write result.json in the output directory and exit the app.
 * The nested controller skips binding listeners in mode 0.
 */
package blob.screenshot;

import blob.core.Gdx;
import blob.log2.StdoutLogger;
import blob.crash.CrashHandler;
import blob.bundles.SettingsManager;
import blob.devson.DevsonException;
import blob.devson.DevsonMapper;
import blob.devson.JsonObject;
import blob.screen.DesktopScreen;
import blob.settings.AppSettings;
import blob.util.Supplier.Function2;
import blob.desktopapp.CommandLineArgs;
import blob.desktopapp.ScreenshotOptions;
import blob.log.Log;
import blob.controller.ScreenController;
import blob.results.ResultFile;
import blob.runtime.RuntimeFlags;
import blob.startup.Startup;
import blob.storage.StorageDir;
import blob.config5.GlobalSettings;
import blob.theme.impl.ThemeFile;
import blob.theme5.ThemeStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.function.Function;

import org.dranevik.mixingstation.gdx.desktop.BaseDesktopLauncher;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.dranevik.mixingstation.gdx.desktop.ScaleUpdater;
import org.dranevik.mixingstation.gdx.desktop.UrlSchemeHandler;

public final class ScreenshotLauncher extends MsDesktopLauncher {
    private final ScreenshotOptions config;
    /**
     * When set, overrides the choice made from mode.
     */
    public Function2<ScreenshotTask, DesktopScreen> factory;
    /**
     * 0 by default; 1 selects activity screenshots, and ModeGatedLauncher binds listeners only
     * when it is non-zero.
     */
    public int mode;

    public ScreenshotLauncher(Function<BaseDesktopLauncher<?, ?, ?>, ScreenController> envReadFunction, ScreenshotOptions config) {
        super(envReadFunction);
        mode = 0;

        Log.setLogger(new StdoutLogger());

        Startup.initialize();
        RuntimeFlags.enabled = true;

        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        if (handler instanceof CrashHandler) {
            ((CrashHandler) handler).handlingCrash = true;
        }

        this.config = config;
    }

    @Override
    public final void onHide() {
        super.onHide();
        // The same result file receives the manifest on success or the throwable on failure.
        ResultFile reporter = new ResultFile(new File(config.outputDir + "/result.json"));

        try {
            ScreenshotTask task;
            if (factory != null) {
                task = factory.get(application);
            } else if (mode == 1) {
                task = new ActivityScreenshots(config, application);
            } else {
                task = createMixerTask();
            }

            // If the manifest cannot be converted, the trace is printed and null is written as the
            // manifest.
            task.start(manifest -> {
                JsonObject manifestNode = null;
                try {
                    // Guard that keeps the catch clause below valid
                    if (false) {
                        throw (DevsonException) null;
                    }
                    manifestNode = DevsonMapper.toDevsonObject(manifest, false);
                } catch (DevsonException ex) {
                    ex.printStackTrace();
                }

                reporter.write(null, manifestNode);
                Gdx.app.exit();
            }, error -> {
                error.printStackTrace();
                reporter.write(error, null);
                Gdx.app.exit();
            });
        } catch (Throwable th) {
            th.printStackTrace();
            reporter.write(th, null);
            Gdx.app.exit();
        }
    }

    private ScreenshotTask createMixerTask() throws IOException {
        // Probes the input in order: console settings, then a theme in the themes folder, then the
        // old theme format. Only FileNotFoundException moves on to the theme checks; other read
        // errors propagate. The settings read here are discarded, as MixerScreenshots reads them
        // again in start.
        StorageDir existingDir = new StorageDir(config.inputPath);

        try {
            GlobalSettings devsonStore = new GlobalSettings();
            SettingsManager loader = new SettingsManager(null, devsonStore, new AppSettings(null));
            loader.readSettingsInfo(existingDir);
            return new MixerScreenshots(config, application);
        } catch (FileNotFoundException ignored) {
            // Try theme format
        }

        // Without a themes subdirectory the input is neither format.
        File roomDir = new File(existingDir.dir, "themes");
        if (!roomDir.exists()) {
            throw new IOException("Don't know how to handle " + config.inputPath);
        }

        final StorageDir roomDirRef = new StorageDir(config.inputPath);
        blob.theme2.ThemeStore themeStore = new blob.theme2.ThemeStore(roomDirRef);
        ThemeStore themeLoader = new ThemeStore(roomDirRef);

        // Candidate theme files are the .json files other than theme_meta_info.json.
        File[] presets = roomDir.listFiles(file -> {
            if (file.getName().equals("theme_meta_info.json")) {
                return false;
            }

            return file.getName().endsWith(".json");
        });

        // listFiles returns null when the path is not a directory or cannot be read.
        if (presets == null) {
            throw new IOException("Could not list files");
        }

        if (presets.length > 0) {
            Log.info("ScreenshotLauncher", "Importing theme");

            try {
                // Only the first listed file is imported, and File.listFiles gives no order; a
                // failed import is only logged, and the store is still searched.
                themeLoader.importCss(presets[0], 1L);
            } catch (IOException e) {
                Log.error("ScreenshotLauncher", "Failed: " + e.getMessage());
            }

            // The first unlocked theme wins; if none is unlocked, the old format store is tried
            // next.
            for (ThemeFile theme : themeLoader.listItems()) {
                if (!theme.isLocked()) {
                    return new ThemeScreenshots(config, themeStore, themeLoader, theme, application);
                }
            }
        }

        Log.info("ScreenshotLauncher", "Trying old theme format");

        for (ThemeFile theme : themeStore.listItems()) {
            if (!theme.isLocked()) {
                return new ThemeScreenshots(config, themeStore, themeLoader, theme, application);
            }
        }

        // No unlocked theme was found in either store.
        throw new IOException("Don't know how to handle " + config.inputPath);
    }

    @Override
    public final boolean shouldRunOnUiThread() {
        return true;
    }

    /**
     * Controller that makes listener binding depend on the launcher's mode; the constructor's cast
     * fails for any other launcher type.
     */
    public static final class ModeGatedLauncher extends DesktopController {
        private final ScreenshotLauncher launcher;

        public ModeGatedLauncher(ScaleUpdater app, CommandLineArgs applicationConfiguration,
                UrlSchemeHandler gameConfiguration, BaseDesktopLauncher launcher) {
            super(app, applicationConfiguration, gameConfiguration);
            this.launcher = (ScreenshotLauncher) launcher;
        }

        @Override
        public final void bindListeners() {
            if (launcher.mode == 0) return;
            super.bindListeners();
        }
    }
}
