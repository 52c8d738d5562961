/*
 * Toggle row that mirrors a stored boolean in a local model. It writes user changes back after the
 * pro check and notifies listener when a change is stored or is the row's own.
 */
package blob.settingviews;

import blob.adapter2.DataAdapter;
import blob.base2.StringBoolConverter;
import blob.buttons.ToggleButton;
import blob.devson.JsonObject;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.pref.DefaultBooleanPref;
import blob.screen2.ScreenManager;
import blob.ui.ClickListener;

public final class ToggleSetting extends SettingItem<ToggleButton> implements DataListener {
    private final ToggleButton toggle;
    private final Model<Boolean> state;
    public ClickListener listener;

    public ToggleSetting(ScreenManager context, String name, JsonObject store) {
        this(context, new DefaultBooleanPref(name, store, false));
    }

    private ToggleSetting(ScreenManager c, DefaultBooleanPref state) {
        super(c);
        this.state = state;

        Model<Boolean> value = DataAdapter.of(false);
        value.setValue((Boolean) state.getValue(), this);

        toggle = new ToggleButton(c, "");
        // The button caption follows the local value and shows On or Off.
        toggle.label.setDataSource(new StringBoolConverter(value, "On", "Off"));

        setContent(toggle);
        toggle.bind(value);
        value.addListener(this);
    }

    private void applyChange(Boolean value, Object context) {
        // The row's own writes still notify listener but are not stored again.
        if (context == this) {
            if (listener != null) {
                listener.onClick(0);
            }

            return;
        }

        if (!checkProAccess()) {
            return;
        }

        // The value is stored first and the listener is told afterwards, so the listener sees the
        // new stored value.
        state.setValue(value, this);
        if (listener != null) {
            listener.onClick(0);
        }
    }

    @Override
    public void dataChanged(Object newValue, Object context) {
        applyChange((Boolean) newValue, context);
    }
}
