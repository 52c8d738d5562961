/*
 * Base for screenshot tasks. Subclasses store the callbacks through start and call loadModel,
 * which selects an adapter, picks a mix output, shows screen 1, registers this task for state
 * changes and connects. On entering the connected state the task unregisters, sets the active
 * index to 0 and, on the engine executor, waits for screen 6 or 30 before calling the subclass's
 * execute. takeScreenshot waits a few frames, writes a PNG and may convert it to JPEG, returning
 * the file name.
 */
package blob.screenshot;

import blob.adapter3.Adapter;
import blob.afs.ProjectScreen;
import blob.session5.SessionManager;
import blob.config5.MixerEntry;
import blob.connstate.ConnectionController;
import blob.connstate.StateListener;
import blob.connstate.TopState;
import blob.connstate.TransitionPair;
import blob.controller.ScreenController;
import blob.desktopapp.ScreenshotOptions;
import blob.devson.DevsonException;
import blob.files.FileUtils;
import blob.mixer15.MixOutput;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.poll.Waiter;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeoutException;

import javax.imageio.ImageIO;

public abstract class ScreenshotTask implements StateListener {
    protected final ScreenshotOptions config;
    protected final DesktopScreen host;
    protected final ScreenController context;

    protected SuccessCallback successCallback;
    protected ErrorCallback errorCallback;

    protected ScreenshotTask(ScreenshotOptions config, DesktopScreen host) {
        this.config = config;
        this.host = host;
        this.context = host.getContext();
    }

    /**
     * Subclasses call this first, as later steps report through these callbacks.
     */
    public void start(SuccessCallback successCallback, ErrorCallback errorCallback) throws DevsonException {
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
    }

    protected abstract void execute();

    private Adapter selectScreen(int screenId) {
        context.setAdapter(Adapter.createById(screenId));
        return context.selection;
    }

    protected final void loadModel(int deviceId, String profileName) throws DevsonException {
        Adapter screen = selectScreen(deviceId);
        MixOutput model = null;

        // With a profile name, the first visible output whose label matches is used; without one,
        // the first visible output, which needs the list to be non-empty.
        if (profileName != null) {
            for (MixOutput output : screen.getVisibleMixOutputs()) {
                if (output.label.equals(profileName)) {
                    model = output;
                    break;
                }
            }
        } else {
            model = screen.getVisibleMixOutputs().get(0);
        }

        if (model == null) {
            throw new DevsonException("Unknown model " + profileName);
        }

        host.screenStage.getWindowTree().setScreen(host.create(1));

        ProjectScreen mixerScreen = host.getProject();
        // The listener is added before connecting so the connected transition is not missed.
        mixerScreen.eventQueue.addListener(this);
        ConnectionController.ConnectionListener prompts = new ConnectionController.NoOpListener();
        mixerScreen.controller.connectByIndex(screen, model.id, new MixerEntry().toAccessor(), prompts);
    }

    @Override
    public final void onStateChanged(TransitionPair event, Object args) {
        // Only entry into CONNECTED acts, and removing the listener keeps execute to one run per
        // connection.
        if (event.enteredStatus(TopState.CONNECTED)) {
            host.getProject().eventQueue.removeListener(this);
            host.getProject().session.getActiveIndex().setValue(0, this);
            SessionManager.engine.getExecutor().submit(() -> {
                ScreenManager libsf = host.screenStage.getWindowTree();
                libsf.refreshScreen();
                try {
                    // A timeout waiting for screen 6 or 30 goes to the error callback and execute
                    // is skipped.
                    Waiter.waitFor(new Waiter(() -> libsf.currentScreen.screenId == 6 || libsf.currentScreen.screenId == 30).condition);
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
        // With frameCount at 10 the target is 13 and the wait ends once the count reaches 14; the
        // max keeps the target at least 3.
        final long targetFrames = Math.max(3 + DesktopScreen.frameCount, 3);
        Waiter.waitFor(() -> DesktopScreen.frameCount > targetFrames, 5000L, 150L);
    }

    protected final String takeScreenshot(String category, String screenName) {
        try {
            awaitScreenshotReady();
            // Names follow category-screenshot-name.png: (layout, mixer) gives
            // layout-screenshot-mixer.png, and an empty name gives layout-screenshot.png.
            String outputName = category + "-screenshot";
            if (!screenName.isEmpty()) {
                outputName += "-" + screenName;
            }

            outputName += ".png";
            File outputFile = new File(config.outputDir, outputName);
            ScreenCapture.captureScreen(outputFile.getPath());

            // Only an exact jpg format converts; the value returned is a bare file name within
            // outputDir.
            if (config.imageFormat.equals("jpg")) {
                return convertToJpg(outputFile);
            }

            return outputFile.getName();
        } catch (TimeoutException | IOException e) {
            throw new RuntimeException(e);
        }
    }

    private String convertToJpg(File screenshot) throws IOException {
        File output = new File(config.outputDir, FileUtils.stripExtension(screenshot.getName()) + ".jpg");
        BufferedImage image = ImageIO.read(screenshot);

        // JPEG keeps no alpha, so the PNG is drawn over white onto an RGB image; the PNG is then
        // deleted.
        BufferedImage image2 = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        image2.createGraphics().drawImage(image, 0, 0, Color.WHITE, null);

        ImageIO.write(image2, "jpg", output);
        screenshot.delete();
        return output.getName();
    }
}
