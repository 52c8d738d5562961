/*
 * Popup that lists strings in a StringListView, with clickListener set from the constructor or
 * from setOptions.
 */
package blob.popup;

import blob.screen2.ScreenManager;
import blob.tree.StringListView;
import blob.ui.ClickListener;

public class OptionPopup extends ContentPanel<StringListView> {
    public OptionPopup(ScreenManager ac) {
        super(ac, new StringListView(ac));
    }

    public OptionPopup(ScreenManager ac, String title, ClickListener listener) {
        this(ac);

        this.clickListener = listener;
        setTitle(title);
    }

    public OptionPopup(ScreenManager ac, String title, Object[] objects, ClickListener listener) {
        this(ac);

        setTitle(title);
        setOptionsFromObjects(objects, listener);
    }

    public final void setItemStyle(String style) {
        this.content.setStyle(style);
    }

    /**
     * Each object's toString becomes the item text, in the same order as the array.
     */
    private void setOptionsFromObjects(Object[] objects, ClickListener listener) {
        final String[] strings = new String[objects.length];
        for(int i = 0; i < objects.length; ++i) strings[i] = objects[i].toString();

        setOptions(strings, listener);
    }

    /**
     * Replaces the items and the listener together, so a later call drops the earlier listener.
     */
    public final void setOptions(String[] options, ClickListener listener) {
        this.content.setItems(options);
        this.clickListener = listener;
    }
}
