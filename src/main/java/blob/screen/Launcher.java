package blob.screen;

import blob.popup.ExportPopup;
import blob.controls.TextInputDialog2;
import blob.log.LogDispatcher;
import blob.anm.MessagePopups;
import blob.screen2.ScreenManager;
import blob.ui.ClickListener;
import com.badlogic.gdx.Gdx;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Launcher
{
    enum AccountType
    {
        REGULAR,
        ACCOUNT_RELATED
    }

    interface Listener
    {
        void onSuccess ();
        void onFailure ();
    }

    /**
     * SOURCE retention: these markers are dropped at compile time and cannot be read at runtime.
     */
    @Retention (RetentionPolicy.SOURCE)
    @interface Experimental
    {
    }

    @Retention (RetentionPolicy.SOURCE)
    @interface Hidden
    {
    }

    @Retention (RetentionPolicy.SOURCE)
    @interface Unstable
    {
    }

    /**
     * Returns the popups used for messages.
     */
    MessagePopups getSession ();

    /**
     * Creates a text input window.
     * @param context the context that creates this window
     * @param title Window's title
     * @param desc Window's content
     * @param hint Hint shown in the window's text box
     * @param defaultText Default value of the text
     */
    TextInputDialog2 createWindow (ScreenManager context, String title, String desc, String hint, String defaultText);

    /**
     * Adds a row with three click listeners.
     */
    void addRow (String accountType, String desc, ClickListener onLeftClick, ClickListener onCenterClick, ClickListener onRightClick);

    /**
     * The default does nothing, so implementations need not override it; onDetach has no default
     * and must be implemented.
     */
    default void onAttach (/*@NotNull*/ ScreenManager context)
    {
        // to be overridden
    }

    void onDetach (/*@NotNull*/ ScreenManager context);

    void setHandler (ExportPopup.TempFileDeleter listener);

    /**
     * @param file - The File to be loaded
     */
    void loadFile (File file);

    /**
     * Opens the address in the system's browser.
     * @param url the address to open
     */
    default void openUrl (String url)
    {
        Gdx.net.openURI (url);
    }

    /**
     * Logs a simple message.
     * @param text text to be logged
     */
    default void log (/*@NotNull*/ String text)
    {
        // Sends the text to the platform logger.
        LogDispatcher.info ("Launcher", text);
    }
}
