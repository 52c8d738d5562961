package blob.screen;

import blob.app2.App;
import blob.controller.ScreenController;
import blob.afs.ProjectScreen;
import blob.afs.ProjectScreenBuilder;
import blob.timing2.SyncRunnable;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;

/**
 * UI implementation for desktop.
 */
public final class DesktopScreen extends App<ScreenController, ProjectScreen>
{
    public DesktopScreen (MsDesktopLauncher launcher, ScreenController controller)
    {
        // Uses a new builder, so each screen gets its own context.
        this (launcher, controller, new ProjectScreenBuilder ());
    }

    private DesktopScreen (MsDesktopLauncher launcher, ScreenController controller, ProjectScreenBuilder builder)
    {
        super (launcher, controller);

        // Takes the context from the builder after the superclass constructor has run, then
        // attaches this screen to it.
        service = builder.snapshot ();
        service.setDocument (this);
    }

    /**
     * The project service this screen shows.
     */
    public ProjectScreen getProject ()
    {
        return service;
    }

    /**
     * The controller this screen was built with.
     */
    public ScreenController getController ()
    {
        return context;
    }

    /**
     * Decides whether the app may exit; the main window asks it before it closes.
     */
    public interface ExitHandler
    {
        boolean canExit ();
    }

    /**
     * The exit check of the native close path, the controller's isEnabled: asks the user when the
     * project wants a confirmation, otherwise allows the exit.
     */
    public ExitHandler getExitHandler ()
    {
        return () -> context.isEnabled ();
    }

    /**
     * Queues the task for the main thread, to run with the next frame.
     */
    public void runLater (Runnable task)
    {
        new SyncRunnable (task).postToMainThread ();
    }
}
