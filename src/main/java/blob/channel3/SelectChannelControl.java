package blob.channel3;

import blob.binding4.ValueFormatter;
import blob.control4.Control;
import blob.devson.JsonObject;
import blob.menu.MenuNode;
import blob.mixservice.ServiceContext;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.settings3.ItemList;
import blob.track.Track;

/**
 * Selects a channel of the console: value 1 selects the fixed channel, 3 the next and 4 the
 * previous channel after the one selected now.
 */
public class SelectChannelControl
        extends   Control
        implements DataListener
{
    public int value = 1;
    // index into the console's channels, used by value 1
    public int channel = 0;

    private Model<Track> selection;

    public SelectChannelControl(ServiceContext context)
    {
        super("selectCh", context);
    }

    @Override
    public final String getDefaultLabel()
    {
        if( value == 3 )
        {
            return "Next Ch.";
        }
        if( value == 4 )
        {
            return "Prev. Ch.";
        }
        Track[] channels = context.getConsole().channels;

        if( channel >= 0 && channel < channels.length )
        {
            return channels[channel].toString();
        }
        return "Channel " + (channel + 1);
    }

    @Override
    public final void onStart()
    {
        selection = context.getSync().channelSelection;
        selection.addListener(this);

        super.onStart();
    }

    @Override
    public final void onStop()
    {
        super.onStop();

        if( selection != null )
        {
            selection.removeListener(this);

            selection = null;
        }
    }

    @Override
    public final ItemList<MenuNode> createResults()
    {
        ItemList<MenuNode> results = super.createResults();

        MenuNode modes = MenuNode.create("Select").setKey("value");
        modes.add(MenuNode.create("Channel").setValue(1));
        modes.add(MenuNode.create("Next").setValue(3));
        modes.add(MenuNode.create("Previous").setValue(4));
        results.add(modes);

        MenuNode channels = MenuNode.create("Channel").setKey("ch");

            Track[] tracks = context.getConsole().channels;

            for( int n=0; n < tracks.length; n++ )
            {
                channels.add(MenuNode.create(tracks[n].toString()).setValue(n));
            }

        results.add(channels);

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
        json.putInt("ch", channel);
    }

    @Override
    public final void readConfig(JsonObject json, boolean sessionRestore)
    {
        value = json.getInt("value", value);
        channel = json.getInt("ch", channel);
    }

    @Override
    public final float getNormalizedValue()
    {
        return isOn() ? 1 : 0;
    }

    private int selectedIndex()
    {
        Track current = selection == null ? null : selection.getValue();
        Track[] channels = context.getConsole().channels;

        for( int n=0; n < channels.length; n++ )
        {
            if( channels[n] == current )
            {
                return n;
            }
        }
        return -1;
    }

    @Override
    public final boolean isOn()
    {
        // Next and previous have no channel of their own, so they never read as on.
        return value == 1 && selection != null && selectedIndex() == channel;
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
        if( !down || selection == null )
        {
            return false;
        }
        Track[] channels = context.getConsole().channels;
        int target = channel;

        if( value == 3 )
        {
            target = Math.min(channels.length - 1, selectedIndex() + 1);
        }
        else if( value == 4 )
        {
            target = Math.max(0, selectedIndex() - 1);
        }
        if( target >= 0 && target < channels.length )
        {
            selection.setValue(channels[target], this);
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
