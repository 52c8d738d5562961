/*
 * Desktop crash handler that installs itself on construction and shows crashes in an in-app dialog
 * offering a relaunch. Crashes are passed to the previous handler when no app exists.
 * Not-responding events become a crash report tagged "anr" against a chosen thread, and a static
 * helper shows a native error box.
 */
package blob.desktopcrash;

import blob.core.Gdx;
import blob.core.Lifecycle;
import blob.crash.CrashHandler;
import blob.crash.CrashLogger;
import blob.crash.FrameWatchdog;
import blob.dialogprovider.BaseDialogProvider;
import blob.session5.SessionManager.AssetLoader;
import blob.jar.Relauncher;
import blob.screen.DesktopScreen;
import blob.screen.Launcher;
import blob.timing2.SyncRunnable;
import blob.version.VersionInfo;
import blob.windows.ChildWindow;

import java.io.IOException;

import org.lwjgl.util.tinyfd.TinyFileDialogs;

public final class CrashReporter extends CrashHandler {
    public CrashReporter(final String name, final VersionInfo versionInfo, final DesktopCrashContext desktopCrashContext, final FrameWatchdog frameWatchdog) {
        super(name, versionInfo, desktopCrashContext, frameWatchdog);
        this.install();
    }

    @Override
    public final String getCrashFolder() {
        // Crash reports are kept in the loader's default folder.
        return AssetLoader.defaultFolder();
    }

    @Override
    public final void showErrorDialog(final String message, final Thread thread, final Throwable error, final String reason) {
        // ANR reports and crashes that arrive while a dialog is already showing get no new dialog.
        // The flag is cleared by the dialog's last callback, or when the window type offers no dialog.
        if (!this.handlingCrash && !"anr".equals(reason)) {
            this.handlingCrash = true;
            // Without a running app the crash goes to the handler that was active before, and
            // handlingCrash stays set.
            if (Gdx.app == null) {
                this.previousHandler.uncaughtException(thread, error);
                return;
            }
            final Lifecycle listener;
            final Launcher launcher;
            // The dialog host comes from the active window: the settings view for the main desktop
            // screen, or the child window's launcher.
            if ((listener = Gdx.app.a()) instanceof DesktopScreen) {
                launcher = ((DesktopScreen) listener).getSettings().getView();
            } else {
                if (!(listener instanceof ChildWindow)) {
                    // For other window types no dialog is shown and handlingCrash is cleared,
                    // so later crashes are still handled.
                    this.handlingCrash = false;
                    return;
                }
                launcher = ((ChildWindow) listener).launcher;
            }
            // A null launcher falls back to a new BaseDialogProvider.
            final Launcher launcher2 = (launcher != null) ? launcher : new BaseDialogProvider();
            final StringBuilder append;
            (append = new StringBuilder("Continue?\n")).append(message);
            // Of the three callbacks, the first does nothing and the second relaunches the app,
            // ignoring any IOException from it.
            launcher2.addRow("Unhandled error", append.toString(), choice -> {}, choice -> {
                try {
                    Relauncher.relaunch();
                } catch (IOException ex) {
                }
            }, choice -> this.handlingCrash = false);
        }
    }

    @Override
    public final String readStderr() {
        return null;
    }

    public static void showErrorDialog(final String title, final String message) {
        // Shows a native error box with an OK button; a NoClassDefFoundError from the dialog
        // library is swallowed, so this call never throws it.
        try {
            TinyFileDialogs.tinyfd_messageBox(title, message, "ok", "error", false);
        } catch (NoClassDefFoundError noClassDefFoundError) {
        }
    }

    @Override
    public final void onAppNotResponding() {
        Thread currentThread;
        // The thread found by SyncRunnable is used when available, otherwise the calling thread.
        if ((currentThread = SyncRunnable.findThreadById()) == null) {
            currentThread = Thread.currentThread();
        }
        this.handleCrash(currentThread, new CrashLogger(), "anr");
    }
}
