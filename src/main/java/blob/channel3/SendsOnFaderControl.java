package blob.channel3;

import blob.binding4.ValueFormatter;
import blob.control4.Control;
import blob.devson.JsonObject;
import blob.layers.LayerHost;
import blob.menu.MenuNode;
import blob.mixservice.ServiceContext;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.settings3.ItemList;

/**
 * Switches sends on fader: for one mix (value 0 and above), or on and off for the mix last shown
 * on the faders (a negative value).
 */
public final class SendsOnFaderControl
        extends   Control
        implements DataListener
{
    // -12 switches sends on fader for the current mix, 0 and above picks that mix
    public int value = -12;

    private Model<Integer> sofSelector;

    public SendsOnFaderControl(ServiceContext context)
    {
        super("sendsOnFader", context);
    }

    @Override
    public final String getDefaultLabel()
    {
        if( value < 0 )
        {
            return "Sends on Fader";
        }
        return "SoF Mix " + (value + 1);
    }

    @Override
    public final void onStart()
    {
        LayerHost session = context.getSession();

        sofSelector = session.getSofSelector();
        sofSelector.addListener(this);

        super.onStart();
    }

    @Override
    public final void onStop()
    {
        super.onStop();

        // The guard makes onStop safe to call when onStart never ran.
        if( sofSelector != null )
        {
            sofSelector.removeListener(this);

            sofSelector = null;
        }
    }

    @Override
    public final ItemList<MenuNode> createResults()
    {
        ItemList<MenuNode> results = super.createResults();

        MenuNode mixes = MenuNode.create("Mix").setKey("value");

            mixes.add(MenuNode.create("Current mix").setValue(-12));

            int count = context.getConsole().channels[0].sendSlots.length;

            for( int n=0; n < count; n++ )
            {
                mixes.add(MenuNode.create("Mix " + (n + 1)).setValue(n));
            }

        results.add(mixes);

        return results;
    }

    @Override
    public final String getValueText()
    {
        return ValueFormatter.formatOnOff( isOn() );
    }

    @Override
    public final void writeConfig(JsonObject json)
    {
        json.putInt("value", value);
    }

    @Override
    public final void readConfig(JsonObject json, boolean sessionRestore)
    {
        value = json.getInt("value", value);
    }

    @Override
    public final float getNormalizedValue()
    {
        return isOn() ? 1 : 0;
    }

    @Override
    public final boolean isOn()
    {
        if( sofSelector == null )
        {
            return false;
        }

        int selected = sofSelector.getValue();

        if( value < 0 )
        {
            return selected != -1;
        }

        return selected == value;
    }

    @Override
    public final void toggle(Object source)
    {
        trigger(true, source);
    }

    @Override
    public final void step(int direction)
    {}

    @Override
    public final boolean applyTrigger(boolean down, Object source)
    {
        // Acts on press only; a release leaves the faders as they are.
        if( !down || sofSelector == null )
        {
            return false;
        }

        if( isOn() )
        {
            // Writing -1 turns sends on fader off and keeps the mix for the next switch-on.
            sofSelector.setValue(-1, this);
        }
        else if( value < 0 )
        {
            context.getSession().getSofEnabled().setValue(true, this);
        }
        else
        {
            sofSelector.setValue(value, this);
        }
        return false;
    }

    @Override
    public final void applyNormalized(float f, Object source)
    {}

    @Override
    public final void applyValue(float f, Object source)
    {}

    @Override
    public final void dataChanged(Object newValue, Object source)
    {
        notifyListeners(true, true, false, source, 0);
    }
}
