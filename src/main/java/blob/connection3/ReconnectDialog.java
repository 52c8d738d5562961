/*
 * Progress popup with a title, a text label above a slider, and a Cancel button. The caller's
 * listener decides what cancelling does.
 */
package blob.connection3;

import blob.abs.DockLayout;
import blob.popup.TextPopup;
import blob.screen2.ScreenManager;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.buttons.ActionButton;

/**
 * Progress dialog shown while reconnecting, with a button to cancel.
 */
public final class ReconnectDialog extends TextPopup {
    private final ActionButton cancelButton;

    public ReconnectDialog(ScreenManager context,
                           ClickListener listener) {
        super(context);
        cancelButton = new ActionButton(this.screenMgr, "Cancel", 0);
        setTitle("Reconnecting");
        setText("Synchronizing...");
        this.autoClose = true;
        // Cancel works once. After calling the listener and changing the text, it removes its own
        // click handler, so further clicks do nothing.
        cancelButton.clickListener = (b) -> {
            listener.onClick(b);
            setText("Canceling... please wait");
            cancelButton.clickListener = null;
        };
        addChild(cancelButton);
        setEnabled(false);
    }

    @Override
    public float contentHeightFor(float windowWidth, float windowHeight) {
        // Fixed at three and a half lines, whatever the window size.
        return Metrics.lineHeight * 3.5f;
    }

    @Override
    public void layoutContent(float x, float y, float width, float height) {
        // Places the label on top, the slider in the middle and the button at the bottom.
        DockLayout layout = new DockLayout(0);
        layout.setTop(label);
        layout.center = slider;
        layout.setBottom(cancelButton);
        layout.layout(x, y, width, height);
    }
}
