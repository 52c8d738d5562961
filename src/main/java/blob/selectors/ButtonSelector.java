package blob.selectors;

import blob.buttons.ToggleButton;
import blob.screen2.ScreenManager;

/**
 * Selector shown on a plain value button: the button shows the chosen item, and a click opens the
 * item picker.
 */
public class ButtonSelector extends ChoiceBase<ToggleButton>
{
    public ButtonSelector(ScreenManager c1, String title)
    {
        super(c1, title);
    }

    public ButtonSelector(ScreenManager c1)
    {
        super(c1);
    }
}
