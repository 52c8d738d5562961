/*
 * Scrolls a session index model by a fixed signed step on each button press, clamped to the active
 * layer's range. stepCount is chosen from a menu of -8 to 8, zero excluded, and persisted under
 * "steps". onStart captures the session host, which toggle then uses to read and write the height
 * option model. The control reports no value and is never on.
 */
package blob.channel3;

import blob.control4.Control;
import blob.menu.MenuNode;
import blob.devson.JsonObject;
import blob.layers.LayerHost;
import blob.mixservice.ServiceContext;
import blob.model3.Model;
import blob.settings3.ItemList;

public final  class MidiScrollLayer
        extends    Control
{
    public int stepCount =1;
    private LayerHost layerManager;

    public MidiScrollLayer(ServiceContext context)
    {
        super("midiScrollLayer",context);
    }

    @Override
    public final String getDefaultLabel()
    {
        return "Scroll " + formatScrollLabel(stepCount);
    }

    @Override
    public final String getValueText()
    {
        return "";
    }

    @Override
    public final ItemList<MenuNode> createResults()
    {
        ItemList<MenuNode> results = super.createResults();

        MenuNode menu = MenuNode.create("Steps");
        menu.key = "steps";
        menu.counter = 1;

        for( int n = -8; n <=8; ++n )
        {
            if( n != 0 )
            {
                MenuNode item = MenuNode.create(formatScrollLabel(n));
                item.value = n;
                menu.add( item );
            }
        }

        results.add(menu);

        return results;
    }

    @Override
    public final void writeConfig(JsonObject json)
    {
        json.putInt("steps",stepCount);

    }

    @Override
    public final void readConfig(JsonObject json, boolean sessionRestore)
    {
        stepCount = json.getInt("steps",stepCount);
    }

    @Override
    public final void onStart()
    {
        layerManager = context.getSession();

        super.onStart();
    }

    @Override
    public final float getNormalizedValue()
    {
        return 0;
    }

    @Override
    public final boolean isOn()
    {
        return false;
    }

    @Override
    public final void toggle(Object source)
    {
        // With no height option model there is nothing to scroll, so the press is ignored.
        Model<Integer> indexModel = layerManager.getHeightOption();

        if(indexModel==null)
        {
            return;
        }

        // Worked example: stepCount 3, current value 5 and seven entries give last 6 and index 8,
        // which is stored as 6. With an empty active layer, last is -1 and the stored result is 0.
        int last = layerManager.getActiveLayer().size()-1;

        int index = indexModel.getValue() + stepCount;

        indexModel.setValue( Math.max(0, Math.min(last, index)),this);
    }

    @Override
    public final void step(int direction)
    {}

    @Override
    public final boolean applyTrigger(boolean down, Object source)
    {
        // Only the press scrolls, so a single button press moves once.
        if( down )
        {
            toggle(this);
        }

        return false;
    }

    @Override
    public final void applyNormalized(float f, Object source)
    {}

    private static String formatScrollLabel(int s)
    {
        // Zero is labelled "to right 0"; the menu never offers it, but readConfig accepts any int.
        if( s < 0 )
        {
            return "to left "+(-s);
        }
        else
        {
            return "to right "+s;
        }
    }
}
