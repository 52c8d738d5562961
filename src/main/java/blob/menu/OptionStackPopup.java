package blob.menu;

import blob.buttons.ToggleButton;
import blob.popup.ContentPanel;
import blob.screen2.ScreenManager;
import blob.tree.SelectableList;
import blob.ui.ClickListener;

/**
 * Popup showing a stack of option buttons that the caller fills; a click on an option reports
 * its index to the listener and closes the popup.
 */
public class OptionStackPopup extends ContentPanel<SelectableList<Object, ToggleButton>> {
    /** The option list (the popup's content) that callers add their option buttons to. */
    public final Object optionList;

    public OptionStackPopup(ScreenManager context, String title, ClickListener listener) {
        super(context, new blob.list.OptionList(context));
        this.optionList = content;
        this.clickListener = listener;
        setTitle(title);
    }
}
