package blob.controls;

import blob.buttons.ToggleButton;
import blob.model3.Model;
import blob.screen2.ScreenManager;

/**
 * A labelled on/off entry of the mix tools (gain assist, copy and paste lists): a toggle button
 * whose state follows the boolean model it is bound to.
 */
public class ToggleItem extends ToggleButton {

    public ToggleItem(ScreenManager context, String label) {
        super(context, label);
    }

    /** Binds the toggle state to the model, as {@link #bind(Model)}. */
    public <M extends Object & Model<Boolean>> void bindValue(M model) {
        bind(model);
    }
}
