/*
 * Exposes one of two user app boolean settings as a control, picked by mode. The mode is chosen
 * from a two-item menu and persisted under the "src" key. At start a BooleanControl is bound to
 * the matching settings model and installed as valueState, so the control then reads and writes
 * that setting.
 */
package blob.channel3;

import blob.binding4.BooleanControl;
import blob.config5.GlobalSettings;
import blob.menu.MenuNode;
import blob.devson.JsonObject;
import blob.mixservice.ServiceContext;
import blob.model3.Model;
import blob.settings3.ItemList;

public final class AppConfigLayer
        extends DelegatingControl
{
    // 0 = mute enable, 1 = fine mode
    public int mode;

    public AppConfigLayer(ServiceContext context)
    {
        super("appCfg",context);
    }

    @Override
    public final String getDefaultLabel()
    {
        switch( mode )
        {
            case 1:
                return "Fine mode";

            default:
                return "Mute enable";
        }
    }

    @Override
    public final ItemList<MenuNode> createResults()
    {
        ItemList<MenuNode> results = super.createResults();

        MenuNode menu = MenuNode.create("Value");
        menu.key = "src";

        MenuNode muteItem = MenuNode.create("Mute enable");
        muteItem.value = 0;
        muteItem.counter = 1;
        menu.add(muteItem);

        MenuNode fineItem = MenuNode.create("Fine mode");
        fineItem.value = 1;
        fineItem.counter = 1;
        menu.add(fineItem);

        results.add(menu);

        return results;
    }

    @Override
    public final void writeConfig(JsonObject json)
    {
        json.putInt("src",mode);
    }

    @Override
    public final void readConfig(JsonObject json, boolean sessionRestore)
    {
        // A missing "src" key falls back to 0, mute enable, whatever mode held before.
        mode = json.getInt("src",0);
    }

    @Override
    public final void onStart()
    {
        Model<Boolean> toggleModel = selectToggleModel();

        // The model is looked up from mode as it is at this point, and the bound control is stored
        // in valueState before super.onStart() runs.
        BooleanControl booleanControl = new BooleanControl(this);

        booleanControl.bind(toggleModel);

        valueState = booleanControl;

        super.onStart();
    }

    private Model<Boolean> selectToggleModel()
    {
        GlobalSettings settings = context.getConfig();

        switch( mode )
        {
            case 1:
                return settings.userAppSettings.ffeSetting;

            default:
                return settings.userAppSettings.meSetting;
        }
    }
}
