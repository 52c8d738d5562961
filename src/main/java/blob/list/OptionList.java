package blob.list;

import blob.buttons.ToggleButton;
import blob.screen2.ScreenManager;
import blob.tree.SelectableList;

/**
 * A list of ready-made buttons to pick one from; a click reports the index of the button.
 */
public final class OptionList extends SelectableList<Object, ToggleButton> {
    public OptionList(ScreenManager context) {
        super(context);
    }
}
