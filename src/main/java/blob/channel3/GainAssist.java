/*
 * Switches one of two gain-assist settings on or off. Mode "reGainEnable" binds a BooleanControl
 * to the data store's cacheEnabled model, and "cpOn" binds one to autoEnabled. The mode is stored
 * under "val" and defaults to the Re-Gain key, and the menu offers both modes under that key.
 */
package blob.channel3;

import blob.devson.JsonObject;
import blob.mixservice.ServiceContext;
import blob.autogain.GainControl;
import blob.settings3.ItemList;
import blob.menu.MenuNode;
import blob.binding4.BooleanControl;

public final class GainAssist extends DelegatingControl {
    private final String reGainKey = "reGainEnable";
    private final String clipKey = "cpOn";
    private final String valueKey = "val";
    private String mode;

    public GainAssist(ServiceContext context) {
        super("gainAssist", context);
    }

    @Override
    public String getDefaultLabel() {
        if (reGainKey.equals(mode)) return "Re-Gain";
        if (clipKey.equals(mode)) return "Clipping Protection";
        return "Gain Assist";
    }

    @Override
    public void onStart() {
        GainControl autogain;
        // Without a data store, onStart returns before super.onStart.
        if ((autogain = context.getDataStore()) == null) return;
        // A mode matching neither key leaves valueState as it was.
        if (clipKey.equals(mode)) {
            BooleanControl control = new BooleanControl(this);
            control.bind(autogain.autoEnabled());
            valueState = control;
        } else if (reGainKey.equals(mode)) {
            BooleanControl control = new BooleanControl(this);
            control.bind(autogain.cacheEnabled());
            valueState = control;
        }
        super.onStart();
    }

    @Override
    public ItemList<MenuNode> createResults() {
        ItemList<MenuNode> results = super.createResults();
        MenuNode gainAssistModes = MenuNode.create("Gain Assist").setKey(valueKey);
        {
            gainAssistModes.add(MenuNode.create("Global Re-Gain")
                    .setValue(reGainKey)
                    .setFlag(1));
            gainAssistModes.add(MenuNode.create("Clipping Protection")
                    .setValue(clipKey)
                    .setFlag(1));
        }
        results.add(gainAssistModes);
        return results;
    }

    @Override
    public void writeConfig(JsonObject dest) {
        // Only the mode is written, under the same "val" key the menu sets.
        dest.putString(valueKey, mode);
    }

    @Override
    public void readConfig(JsonObject src, boolean isCompatible) {
        // A missing "val" falls back to the Re-Gain mode.
        mode = src.getString(valueKey, reGainKey);
    }
}
