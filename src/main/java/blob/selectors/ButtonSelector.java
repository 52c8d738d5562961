package blob.selectors;

import blob.screen2.ScreenManager;

/**
 * Selector shown on a plain toggle button: the button shows the chosen item, and a click opens
 * the item picker. Processor views hold it as their signal choice.
 */
public class ButtonSelector extends SignalBase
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
