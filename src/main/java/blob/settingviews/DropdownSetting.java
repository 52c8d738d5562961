/*
 * Dropdown row that edits a stored int through a separate in-memory selection model. The stored
 * value is copied into selection at construction. User changes to selection come back through
 * dataChanged, pass the pro check and are then written to the stored pref.
 */
package blob.settingviews;

import blob.adapter2.DataAdapter;
import blob.choice.Holder;
import blob.selectors.SignalBase;
import blob.devson.JsonObject;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.pref.IntPref;
import blob.screen2.ScreenManager;
import blob.ui.ClickListener;

public final class DropdownSetting extends SettingItem implements DataListener {
    private final SignalBase dropdown;
    private final Model<Integer> selection;
    private final Model<Integer> state;
    private ClickListener listener;

    public DropdownSetting(ScreenManager context, String path, JsonObject store) {
        this(context, new IntPref(path, store));
    }

    private DropdownSetting(ScreenManager context, IntPref state) {
        super(context);

        this.dropdown = new SignalBase(context);
        this.selection = DataAdapter.of(0);

        setContent(dropdown);

        this.state = state;
        // Copied with this as the context before the listener is added, so the initial copy is not
        // written back.
        selection.setValue((Integer) state.getValue(), this);
        selection.addListener(this);
    }

    @Override
    public SettingItem setLabel(String text) {
        dropdown.setTitle(text);
        return super.setLabel(text);
    }

    public DropdownSetting setOptions(Holder[] options) {
        dropdown.bindItems(selection, options);
        return this;
    }

    private void applyChange(Integer value, Object context) {
        // A change made with this as the context comes from the row itself, so it only notifies
        // and is not stored again.
        if (context == this) {
            if (listener != null) {
                listener.onClick(0);
            }

            return;
        }

        // When the pro check refuses, the stored value stays unchanged.
        if (!checkProAccess()) {
            return;
        }

        state.setValue(value, this);

        if (listener != null) {
            listener.onClick(0);
        }
    }

    @Override
    public void dataChanged(Object newValue, Object context) {
        applyChange((Integer) newValue, context);
    }
}
