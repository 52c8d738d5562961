package blob.dialog;

import blob.app2.App;
import blob.popup.MessageDialog;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;

/**
 * Dialog shown while a task runs: a title, a message and, when the length of the task is not
 * known, dots after the message that keep moving. The task closes it when it is done.
 */
public class ProgressDialog extends MessageDialog
{
    private String message = "";
    private boolean indeterminate;
    private float elapsed;
    private int shownDots = -1;

    public ProgressDialog( ScreenManager context )
    {
        super( context );
    }

    public final ProgressDialog setMessage( String message )
    {
        this.message = message;
        shownDots = -1;
        refreshText();
        return this;
    }

    /** Shows moving dots after the message, as the task's length is not known. */
    public final void setIndeterminate()
    {
        indeterminate = true;
        refreshText();
    }

    @Override
    public void dismiss()
    {
        screenMgr.game.closePopup( this, true );
        super.dismiss();
    }

    @Override
    public void draw( BatchRenderer renderer, float delta )
    {
        if ( indeterminate )
        {
            elapsed += App.frameDelta / 60f;
            refreshText();
        }
        super.draw( renderer, delta );
    }

    private void refreshText()
    {
        // Zero to three dots, one step every third of a second.
        int dots = indeterminate ? (int) ( elapsed * 3 ) % 4 : 0;
        if ( dots == shownDots )
            return;
        shownDots = dots;
        setBodyText( message + "...".substring( 0, dots ) );
    }
}
