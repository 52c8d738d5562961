/*
 * Shows a message popup with a text body and up to three buttons: default, positive and negative.
 * Each button is created on the first set call and then reused, with its own callback stored per
 * slot. Every button click, and the Enter, Y, Backspace and N keys, goes through onClick(id).
 * onClick may call requestFocus and then runs the callback for that id. The static factories build
 * an Ok-only dialog, and the error and warning versions prefix the title and set the hint to
 * "error". layoutContent docks the body in the center and the buttons in a bottom row.
 */
package blob.popup;

import blob.element.LayoutItem;
import blob.abs.DockLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.buttons.ActionButton;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget2.Textual;

public class MessageDialog extends AbstractPopup implements ClickListener
{
    /**
     * Despite its name, this view holds the message body, not the popup title; setTitle sets the
     * title separately.
     */
    protected final Textual titleView;

    /**
     * Each button's id routes its click: default uses 2, positive uses -2 and negative uses -3.
     */
    protected ActionButton defaultButton;
    protected ActionButton negativeButton;
    protected ActionButton positiveButton;

    protected boolean autoDismiss = true;
    private ClickListener defaultListener;
    private ClickListener positiveListener;
    private ClickListener negativeListener;

    public static MessageDialog createError(ScreenManager context, String header, String message) {
        MessageDialog messageDialog = new MessageDialog( context, message );
        messageDialog.setTitle( "Error: " + header );
        // The warning factory sets the same "error" hint, so only the title prefix tells a warning
        // from an error.
        messageDialog.hint.onText( "error");
        // The Ok button has no callback, so clicking it only calls requestFocus when autoDismiss
        // is on.
        messageDialog.setDefaultButton( "Ok", null );
        return messageDialog;
    }

    /** A dialog titled with the header, showing the message, with a single Ok button. */
    public static MessageDialog create(ScreenManager context, String header, String message) {
        MessageDialog messageDialog = new MessageDialog( context, message );
        messageDialog.setTitle( header );
        messageDialog.setDefaultButton( "Ok", null );
        return messageDialog;
    }

    public static MessageDialog createWarning(ScreenManager context, String header, String message) {
        MessageDialog messageDialog = new MessageDialog( context, message );
        messageDialog.setTitle( "Warning: " + header );
        messageDialog.hint.onText( "error");
        messageDialog.setDefaultButton( "Ok", null );
        return messageDialog;
    }

    public MessageDialog(ScreenManager context )
    {
        this( context, "" );
    }


    public MessageDialog(ScreenManager context, String message )
    {
        // The default body is a new Label with empty text, which the next constructor fills with
        // the message.
        this( context, message, new Label( context, "", 1, 2 ) );
    }

    public MessageDialog(ScreenManager context, String message, Textual title )
    {
        super( context );
        titleView = title;
        titleView.setText( message );
        // Any Textual passed in must also be an Actor, or this cast throws ClassCastException.
        addChild( (Actor) titleView );
    }

    public final MessageDialog setBodyText( String message ) {
        titleView.setText( message );
        return this;
    }

    /** Same as setBodyText: replaces the body text. */
    public MessageDialog setMessage( String message ) {
        return setBodyText( message );
    }

    /**
     * Subclasses can override this to place a different view in the center of the dock.
     */
    protected LayoutItem getTitleView() {
        return titleView;
    }

    /**
     * The width the dialog would like within the given area: the plain dialog width of five
     * units; dialogs with wider content ask for more.
     */
    public float getPreferredWidth( float width, float height )
    {
        // This returns the same five units as contentWidthFor, whatever area is passed in.
        return 5.0f * Metrics.unitWidth;
    }

    @Override
    protected final float contentWidthFor( float maxContentHeight )
    {
        return 5.0f * Metrics.unitWidth;
    }

    @Override
    protected float contentHeightFor(float contentWidth, float maxHeight)
    {
        // The height is fixed at four rows, whatever the message length.
        return 4.0f * Metrics.rowHeight;
    }

    public final MessageDialog setPositiveButton( String text, ClickListener callback ) {
        // A second call does not add a new child. It only replaces the label and the callback, so
        // a null callback leaves the button without an action.
        if ( positiveButton != null ) {
            positiveListener = callback;
            positiveButton.setLabelText( text );
            return this;
        }
        else {
            // Id -2 is what onClick checks to run positiveListener.
            positiveButton = new ActionButton( screenMgr, text, -2 );
            positiveButton.clickListener = this;
            positiveListener = callback;
            addChild( positiveButton );
            return this;
        }
    }

    public final MessageDialog setNegativeButton( String text, ClickListener callback ) {
        if ( negativeButton != null ) {
            negativeListener = callback;
            negativeButton.setLabelText( text );
            return this;
        }
        else {
            // Id -3 is what onClick checks to run negativeListener.
            negativeButton = new ActionButton( screenMgr, text, -3 );
            negativeButton.clickListener = this;
            negativeListener = callback;
            addChild( negativeButton );
            return this;
        }
    }

    /** A third button beside the dialog's own Ok (which takes the default slot): the positive slot. */
    public final MessageDialog setNeutralButton( String text, ClickListener callback ) {
        // The neutral button is the positive slot, so it replaces any positive button set before
        // it, and a later setPositiveButton call replaces it.
        return setPositiveButton( text, callback );
    }

    public final MessageDialog setDefaultButton( String text, ClickListener callback ) {
        if ( defaultButton != null ) {
            defaultListener = callback;
            defaultButton.setLabelText( text );
            return this;
        }
        else {
            // Id 2 is shared with the Enter/Y key path, so a key press acts like a click on this
            // button.
            defaultButton = new ActionButton( screenMgr, text, 2 );
            defaultButton.clickListener = this;
            defaultListener = callback;
            addChild( defaultButton );
            return this;
        }
    }

    /** Whether a button click closes the dialog before its callback runs (on by default). */
    public final MessageDialog setAutoDismiss( boolean autoDismiss ) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    @Override
    public boolean keyPressed(int keyCode)
    {
        // The superclass gets the key first, and the dialog's own shortcuts apply only if it does
        // not handle it.
        if ( super.keyPressed( keyCode ) )
            return true;

        // Enter or Y
        if ( keyCode == 66 || keyCode == 53 )
        {
            // This runs even when there is no default button: with autoDismiss on, the key still
            // calls requestFocus and just skips the callback.
            onClick( 2 );
            return true;
        }
        // Backspace or N: the negative button; without one, the positive (the No of a Yes/No dialog)
        else if ( keyCode == 67 || keyCode == 42 )
        {
            // For example, a dialog with only Yes (positive) and Ok sends -2, so Backspace
            // triggers the Yes callback.
            onClick( negativeButton != null ? -3 : -2 );
            return true;
        }

        return false;
    }

    @Override
    public final boolean keyTyped(char c)
    {
        return super.keyTyped( c );
    }

    @Override
    public void onClick( int id )
    {
        if ( autoDismiss )
            requestFocus();
        // Callbacks always get 0, not the button's id, so one listener can't tell which button it
        // was set on from the argument.
        if ( id == 2 && defaultListener != null )
            defaultListener.onClick( 0 );
        else if ( id == -2 && positiveListener != null )
            positiveListener.onClick( 0 );
        // This is a separate if, but ids 2, -2 and -3 are distinct, so at most one callback runs
        // per click.
        if ( id == -3 && negativeListener != null )
            negativeListener.onClick( 0 );
    }

    @Override
    protected void layoutContent(float x, float y, float width, float height) {
        DockLayout done = new DockLayout( Metrics.gap );
        done.center = getTitleView();
        // Buttons are added in the order positive, negative, default, and only those that have
        // been created are added.
        LinearLayout buttons = new HorizontalLayout( 2, Metrics.gap );
        if ( positiveButton != null )
            buttons.addChild( positiveButton );
        if ( negativeButton != null )
            buttons.addChild( negativeButton );
        if ( defaultButton != null )
            buttons.addChild( defaultButton );
        // The button row is docked at the bottom, and the body in the center takes the remaining
        // space.
        done.setBottom( buttons.build() );
        done.layout( x, y, width, height );
    }
}
