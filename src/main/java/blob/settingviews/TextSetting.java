/*
 * Text row whose field edits a local string model; changes from the field pass the pro check and
 * are then written to the stored StringPref.
 */
package blob.settingviews;

import blob.adapter2.DataAdapter;
import blob.devson.JsonObject;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.pref.StringPref;
import blob.screen2.ScreenManager;
import blob.controls.TextInputDialog;

public final class TextSetting extends SettingItem<TextInputDialog> implements DataListener {
    private final TextInputDialog field;
    private final Model<String> state;

    public TextSetting(ScreenManager context, String key, JsonObject store, String hint) {
        // hint is passed as the pref's default value.
        this(context, new StringPref(key, store, hint));
    }

    private TextSetting(ScreenManager context, StringPref state) {
        super(context);

        Model<String> value = DataAdapter.ofString("");
        this.state = state;
        // Copied before the listener is attached, so this initial copy is not written back.
        value.setValue((String) state.getValue(), this);

        field = new TextInputDialog(context, "");
        setContent(field);
        field.bindTo(value);
        value.addListener(this);
    }

    @Override
    public SettingItem<TextInputDialog> setLabel(String text) {
        field.title = text;
        return super.setLabel(text);
    }

    private void applyChange(String value, Object context) {
        // Writes made with this as the context are the row's own, so they are ignored.
        if (context == this) {
            return;
        }
        // Refused when proOnly is set and the pro state is not pro; the stored value then stays as
        // it was.
        if (!checkProAccess()) {
            return;
        }

        state.setValue(value, this);
    }

    @Override
    public void dataChanged(Object newValue, Object context) {
        applyChange((String) newValue, context);
    }
}
