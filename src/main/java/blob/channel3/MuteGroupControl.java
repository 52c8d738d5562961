package blob.channel3;

import blob.binding4.ValueFormatter;
import blob.control4.Control;
import blob.devson.JsonObject;
import blob.menu.MenuNode;
import blob.mixservice.ServiceContext;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mutegroup.MuteGroupBase;
import blob.settings3.ItemList;

/**
 * Mutes and unmutes one mute group of the console; value is the group's index.
 */
public class MuteGroupControl
        extends   Control
        implements DataListener
{
    public int value = 0;

    private Model<Boolean> muteSource;

    public MuteGroupControl(ServiceContext context)
    {
        super("mutegroup", context);
    }

    @Override
    public final String getDefaultLabel()
    {
        MuteGroupBase group = findGroup();

        if( group == null || group.labelSource == null )
        {
            return "MuteGrp " + (value + 1);
        }
        return group.labelSource.getValue();
    }

    private MuteGroupBase findGroup()
    {
        MuteGroupBase[] groups = context.getConsole().muteGroups;

        if( groups == null || value < 0 || value >= groups.length )
        {
            return null;
        }
        return groups[value];
    }

    @Override
    public final void onStart()
    {
        MuteGroupBase group = findGroup();

        if( group != null )
        {
            muteSource = group.muteSource;
            muteSource.addListener(this);
        }

        super.onStart();
    }

    @Override
    public final void onStop()
    {
        super.onStop();

        if( muteSource != null )
        {
            muteSource.removeListener(this);

            muteSource = null;
        }
    }

    @Override
    public final ItemList<MenuNode> createResults()
    {
        ItemList<MenuNode> results = super.createResults();

        MenuNode groups = MenuNode.create("Mute group").setKey("value");

            MuteGroupBase[] muteGroups = context.getConsole().muteGroups;

            for( int n=0; muteGroups != null && n < muteGroups.length; n++ )
            {
                String label = muteGroups[n].labelSource == null ? "MuteGrp " + (n + 1) : muteGroups[n].labelSource.getValue();
                groups.add(MenuNode.create(label).setValue(n));
            }

        results.add(groups);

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
        return muteSource != null && Boolean.TRUE.equals(muteSource.getValue());
    }

    @Override
    public final void toggle(Object source)
    {
        if( muteSource != null )
        {
            muteSource.setValue(!isOn(), this);
        }
    }

    @Override
    public final void step(int direction)
    {}

    @Override
    public final boolean applyTrigger(boolean down, Object source)
    {
        // A press mutes or unmutes the group; the release does nothing.
        if( down )
        {
            toggle(source);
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
