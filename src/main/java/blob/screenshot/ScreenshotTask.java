package blob.screenshot;

import blob.activities.ActivityNavigator;
import blob.session5.SessionManager;
import blob.connection.ConnectionEvent;
import blob.connection.ConnectionListener;
import blob.connection.ConnectionStatus;
import blob.connection.progress.LoadProgress;
import blob.consoles.ConsoleFamily;
import blob.consoles.ModelInfo;
import blob.devson.DevsonException;
import blob.familydata.DeviceFamily;
import blob.files.FileNames;
import blob.host.AppHost;
import blob.launch.ScreenshotConfig;
import blob.mixer.MixerContext;
import blob.mixerui.MixerScreen;
import blob.model.ModelDefinition;
import blob.modelconfig.ModelConfig;
import blob.modelconfig.ModelOptions;
import blob.poll.Waiter;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeoutException;

import javax.imageio.ImageIO;

/**
 * Base class for screenshot runs. start stores the callbacks, loadModel loads a model and waits
 * for the connection, and execute runs once connected.
 */
public abstract class ScreenshotTask implements ConnectionListener {
    protected final ScreenshotConfig config;
    protected final AppHost host;
    protected final MixerContext context;

    protected SuccessCallback successCallback;
    protected ErrorCallback errorCallback;

    protected ScreenshotTask(ScreenshotConfig config, AppHost host) {
        this.config = config;
        this.host = host;
        this.context = host.getContext();
    }

    public void start(SuccessCallback successCallback, ErrorCallback errorCallback) throws DevsonException {
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
    }

    protected abstract void execute();

    private DeviceFamily selectScreen(int screenId) {
        context.select(DeviceFamily.forConsole(screenId));
        return context.selected;
    }

    /**
     * With a null profileName the first model of the family is used; otherwise the model is
     * matched by exact name, and no match throws a DevsonException.
     */
    protected final void loadModel(int deviceId, String profileName) throws DevsonException {
        ConsoleFamily screen = selectScreen(deviceId);
        ModelDefinition model = null;

        if (profileName != null) {
            for (ModelInfo output : screen.getModels()) {
                if (output.name.equals(profileName)) {
                    model = screen.getModel(output.id);
                    break;
                }
            }
        } else {
            model = screen.getModel(screen.getModels().get(0).id);
        }

        if (model == null) {
            throw new DevsonException("Unknown model " + profileName);
        }

        host.ui.getNavigator().getBackStack().resetTo(host.activityFor(1));

        MixerScreen mixerScreen = (MixerScreen) host.getScreen();
        // Registers for connection events so that onStateChanged can start execute once loading
        // has finished.
        mixerScreen.connectionListeners.add(this);
        mixerScreen.view.settings.suppressPrompts = true;
        mixerScreen.view.settings.pageIndex = 0;
        // Load completion is ignored; progress is observed only through the CONNECTED event.
        mixerScreen.modelLoader.load(model, ModelConfig.of(ModelOptions.defaults()), new LoadProgress(), (blob, error) -> {}).start();
    }

    @Override
    public final void onStateChanged(ConnectionEvent event, Object args) {
        // The listener removes itself after connecting, so execute runs at most once per loadModel
        // call.
        if (event.is(ConnectionStatus.CONNECTED)) {
            ((MixerScreen) host.getScreen()).connectionListeners.remove(this);
            SessionManager.engine.getExecutor().submit(() -> {
                ActivityNavigator libsf = host.ui.getNavigator();
                libsf.display.refresh();
                try {
                    // Waits until the current activity is 6 or 30 before capturing; a timeout is
                    // reported instead of running execute.
                    Waiter.await(new Waiter(() -> libsf.current.id == 6 || libsf.current.id == 30).condition);
                } catch (TimeoutException e) {
                    errorCallback.onError(e);
                    return;
                }

                execute();
            });
        }
    }

    // Waits until the host's frame counter has advanced by at least three
    private static void awaitScreenshotReady() throws TimeoutException {
        // Math.max keeps the target at 3 or more even if the counter is negative; the wait polls
        // every 150 ms and gives up after 5000 ms.
        final long targetFrames = Math.max(3 + AppHost.frameCount, 3);
        Waiter.awaitUntil(() -> AppHost.frameCount > targetFrames, 5000L, 150L);
    }

    /**
     * Returns the name of the written file without its directory, e.g.
     * "layout-screenshot-mixer.png", or the .jpg name when converting.
     */
    protected final String takeScreenshot(String category, String screenName) {
        try {
            awaitScreenshotReady();
            String outputName = category + "-screenshot";
            if (!screenName.isEmpty()) {
                outputName += "-" + screenName;
            }

            outputName += ".png";
            File outputFile = new File(config.outputDir, outputName);
            ScreenCapture.captureScreen(outputFile.getPath());

            if (config.imageFormat.equals("jpg")) {
                return convertToJpg(outputFile);
            }

            return outputFile.getName();
        } catch (TimeoutException | IOException e) {
            throw new RuntimeException(e);
        }
    }

    private String convertToJpg(File screenshot) throws IOException {
        File output = new File(config.outputDir, FileNames.stripExtension(screenshot.getName()) + ".jpg");
        BufferedImage image = ImageIO.read(screenshot);

        // JPEG has no alpha channel, so the image is drawn onto a white RGB background.
        BufferedImage image2 = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        image2.createGraphics().drawImage(image, 0, 0, Color.WHITE, null);

        ImageIO.write(image2, "jpg", output);
        // The intermediate PNG is deleted, leaving only the JPEG.
        screenshot.delete();
        return output.getName();
    }
}
