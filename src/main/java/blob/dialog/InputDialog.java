package blob.dialog;

import blob.log3.Log;
import blob.screen.Launcher;
import blob.screen2.ScreenManager;
import blob.textinput.TextInput;
import blob.validation.MaxLengthValidator;
import blob.validation.Validator;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Prompt for one line of text: a title, an optional message, the starting text and the label of
 * the confirm button, shown through the platform's text window. Validators filter the typed
 * characters and check the whole text on confirm; the callback given to open decides whether the
 * window closes (true) or stays open for another try (false).
 */
public class InputDialog
{
    public String title = "";
    public String message = "";
    public String text = "";
    public String confirmLabel = "Ok";

    private final ScreenManager context;
    private final Launcher launcher;
    private final List<Validator> validators = new ArrayList<>();

    public InputDialog( ScreenManager context, Launcher launcher )
    {
        this.context = context;
        this.launcher = launcher;
    }

    /** Filters the typed characters through the validator: the same as addValidator. */
    public final void setFilter( Validator filter )
    {
        addValidator( filter );
    }

    public final void addValidator( Validator validator )
    {
        validators.add( validator );
    }

    /**
     * Limits the text to maxLength characters: longer input is not typed in and not accepted.
     */
    public final void setMaxLength( final int maxLength )
    {
        validators.add( new MaxLengthValidator( maxLength ) );
    }

    /**
     * Shows the window; a confirmed text that every validator accepts goes to onConfirm.
     */
    public final void open( final Predicate<String> onConfirm )
    {
        final List<Validator> checks = new ArrayList<>( validators );
        final TextInput window = launcher.createWindow( context, title, text, message, confirmLabel );
        window.setSuggestions( checks );
        window.setValidator( entered -> {
            // A rejected text shows a toast and keeps the window open, as the callback's false does.
            for ( Validator v : checks )
            {
                if ( !v.isValid( entered ) )
                {
                    Log.log( context, "Invalid input", 0 );
                    return false;
                }
            }
            return onConfirm.test( entered );
        } );
        window.clear();
    }
}
