/*
 * Switches the session's active layer, either stepping to the next or previous one or holding a
 * fixed layer while pressed. At start it obtains the layer host, wrapped in a LayerManager when a
 * select group is set, and listens to the host's active index model until stop. previousIndex
 * records the layer shown before this control's own selection, so releasing a fixed-layer press
 * restores it; changes made by others update that record through dataChanged. The menu offers
 * Previous, Next, each session layer and the first six select groups, persisted under "id" and
 * "sGrp".
 */
package blob.channel3;

import blob.binding4.ValueFormatter;
import blob.choice.Holder;
import blob.config5.UserSettings;
import blob.control4.Control;
import blob.menu.MenuNode;
import blob.devson.JsonObject;
import blob.layers.LayerHost;
import blob.layers.LayerItem;
import blob.layers.LayerManager;
import blob.layers.LayerManager2;
import blob.mixservice.ServiceContext;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.settings3.ItemList;

import java.util.List;

public final class SelectLayer
        extends   Control
        implements DataListener
{
    // -128 selects the next layer, -127 the previous one, 0 and above a fixed layer
    public int layerIndex = -128;

    private LayerHost       layerList;
    /**
     * Layer to return to when a fixed-layer press is released.
     */
    private int             previousIndex=0;
    private Model<Integer>  layerSelector;
    /**
     * -1 means no group, and onStart then uses the session host directly.
     */
    private int             selectGroup=-1;

    public SelectLayer(ServiceContext context)
    {
        super("selectLayer",context);
    }

    @Override
    public final void onUpdate()
    {
        if( layerIndex < 0 )
        {
            return;
        }

        layerIndex++;
    }

    @Override
    public final String getDefaultLabel()
    {
        if( layerIndex == -128)
        {
            return "Next Layer";
        }
        else if( layerIndex == -127)
        {
            return "Prev. Layer";
        }
        else if( layerList != null && layerIndex >= 0 && layerIndex < layerList.getLayerCount() )
        {
            LayerItem layerItem = layerList.getLayer(layerIndex);

            if( layerItem == null )
            {
                return "Layer "+(layerIndex + 1);
            }
            else
            {
                return layerItem.getName();
            }
        }
        else
        {
            return "Layer "+(layerIndex + 1);
        }
    }

    @Override
    public final void onStart()
    {
        LayerHost localList = context.getSession();

        if( selectGroup != -1 )
        {
            UserSettings userSettings = context.getConfig().userAppSettings;

            localList = new LayerManager(localList, userSettings);

            ((LayerManager)localList).select(selectGroup);
        }

        layerList = localList;

        layerSelector =layerList.getActiveIndex();
        layerSelector.addListener(this);

        // If the active layer already equals the target, previousIndex keeps its last value (0 at
        // first) rather than pointing at the target itself.
        int current = layerSelector.getValue();

        if(current != layerIndex)
        {
            previousIndex=current;
        }

        super.onStart();
    }

    @Override
    public final void onStop()
    {
        super.onStop();

        if( layerSelector != null )
        {
            layerSelector.removeListener(this);

            layerSelector =null;
        }
    }

    @Override
    public final ItemList<MenuNode> createResults()
    {
        ItemList<MenuNode> results = super.createResults();

        MenuNode layers = MenuNode.create("Layer");
        layers.key = "id";

            MenuNode previousItem = MenuNode.create("Previous");
            previousItem.value = -127;
            previousItem.counter = 1;
            layers.add(previousItem);

            MenuNode nextItem = MenuNode.create("Next");
            nextItem.value = -128;
            nextItem.counter = 1;
            layers.add(nextItem);

            // Layers are listed from the session host itself, not the group-wrapped list used at
            // runtime. Menu value n is the zero-based index, and the label shows n+1.
            List<LayerItem> items = context.getSession().getLayers();

            for( int n=0; n < items.size(); n++ )
            {
                MenuNode layerNode = MenuNode.create( (n+1)+": "+ items.get(n).getName() );
                layerNode.value = n;
                layerNode.counter = 1;
                layers.add( layerNode );
            }

        results.add(layers);

        MenuNode groups = MenuNode.create("Layer sel. group");
        groups.key = "sGrp";
        groups = groups.setHelp("selLayActGroup.help");

            Holder[] lselgrp = LayerManager2.defaultChannelOptions();

            // only the first six groups are offered
            for( int n=0; n < 6; n++ )
            {
                Holder holder = lselgrp[n];

                // The stored value is the holder's index, not the loop position n.
                MenuNode groupNode = MenuNode.create( (String) holder.get() );
                groupNode.value = holder.index;
                groups.add( groupNode );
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
        json.putInt("id", layerIndex);
        json.putInt("sGrp", selectGroup);
    }

    @Override
    public final void readConfig(JsonObject json, boolean sessionRestore)
    {
        layerIndex = json.getInt("id", layerIndex );
        selectGroup= json.getInt("sGrp", selectGroup);
    }

    @Override
    public final float getNormalizedValue()
    {
        return 0;
    }

    @Override
    public final float getValue()
    {
        return 0;
    }

    @Override
    public final boolean isOn()
    {
        // Before onStart or after onStop there is no selector, so the control reads as off.
        if( layerSelector == null )
        {
            return false;
        }
        int i = layerIndex;

        // Next and previous modes have no single layer to match, so they never read as on.
        if( i == -128||i == -127)
        {
            return false;
        }

        return layerSelector.getValue() == i;
    }

    @Override
    public final void toggle(Object source)
    {
        // Passes !isOn() as the down flag, so while this control's layer is showing the call
        // carries a release, otherwise a press.
        trigger(!isOn(), this);
    }

    @Override
    public final void step(int direction)
    {}

    @Override
    public final boolean applyTrigger(boolean down, Object source)
    {
        if( layerIndex == -127)
        {
            // Next and previous act on press only.
            if( down )
            {
                layerList.selectPrevious(layerSelector, this);
            }

            return false;
        }

        if( layerIndex == -128)
        {
            if( down )
            {
                layerList.selectNext(layerSelector, this);
            }

            return false;
        }

        // Fixed layer: a press shows layerIndex and a release goes back to previousIndex. For
        // example, with layer 1 showing and layerIndex 3, holding shows 3 and letting go returns
        // to 1.
        if( down )
        {
            layerSelector.setValue(layerIndex, this);

            return false;
        }
        else
        {
            layerSelector.setValue(previousIndex, this);

            return false;
        }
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
        applySelection( (Integer) newValue,  source );
    }

    private void applySelection(Integer newValue, Object source)
    {
        // Changes made by this control leave previousIndex alone, so its own press does not
        // overwrite the layer a release should restore; listeners are still notified.
        if( source == this )
        {
            notifyListeners(true,true,false,source,0);
            return;
        }

        int v = newValue;

        // A change made elsewhere becomes the new return target unless it equals this control's
        // fixed layer.
        if( v != layerIndex )
        {
            previousIndex = v;
        }

        notifyListeners(true,true,false,source,0);
    }
}
