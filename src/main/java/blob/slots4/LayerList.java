/*
 * An ordered list of controls that acts as one control. Reads such as getValue, getNormalizedValue
 * and getActive come from the first enabled, active layer. Writes such as toggle, step,
 * applyNormalized and applyValue go to every enabled layer in order. Adds and removals made
 * through its own methods are reported to the optional owner, and the list also saves and loads
 * its layers as config and drives their activation. Elements are cast to Control throughout, so T
 * must be Control or a subtype.
 */
package blob.slots4;

import blob.control4.Control;
import blob.control4.ControlListener;
import blob.control4.ListenerHost;
import blob.devson.DevsonArray;
import blob.devson.JsonObject;
import blob.node2.ValueSetter;
import blob.registry2.ControlProvider;
import blob.util2.Promise;

import java.util.ArrayList;

public final class LayerList<T>
        extends ArrayList<T>
        implements ListenerHost,ValueSetter
{
    /**
     * May be null; each add, insert, replace and removal done through this class's methods is
     * reported to it.
     */
    public LayerListener owner;

    public final Control firstLayer()
    {
        if( size() > 0 )
        {
            return (Control) get(0);
        }

        return null;
    }

    @Override
    public final float getNormalizedValue()
    {
        for( int n=0, s=size(); n<s; n++ )
        {
            Control layer = (Control) get(n);

            if( layer.isEnabled() && layer.active )
            {
                return layer.getNormalizedValue();
            }
        }

        return 0;
    }

    @Override
    public final float getValue()
    {
        for( int n=0, s=size(); n<s; n++ )
        {
            Control layer = (Control) get(n);

            if( layer.isEnabled() && layer.active )
            {
                return layer.getValue();
            }
        }

        return 0;
    }

    @Override
    public final boolean isOn()
    {
        // True only when at least one enabled, active layer exists and every such layer is on; an
        // empty list, or one with no active layer, reads as off.
        boolean activeLayers = false;

        for( int n=0, s=size(); n<s; n++ )
        {
            Control layer = (Control) get(n);

            if( layer.isEnabled() && layer.active )
            {
                activeLayers=true;

                if( !layer.isOn() )
                {
                    return false;
                }
            }
        }

        return activeLayers;
    }

    @Override
    public final void toggle(Object source)
    {
        for( int n=0, s=size(); n<s; n++ )
        {
            Control layer = (Control) get(n);

            if( layer.isEnabled() )
            {
                layer.toggle(this);
            }
        }
    }

    @Override
    public final void step(int direction)
    {
        for( int n=0, s=size(); n<s; n++ )
        {
            Control layer = (Control) get(n);

            if( layer.isEnabled() )
            {
                layer.step(direction);
            }
        }
    }

    @Override
    public final boolean trigger(boolean down, Object source)
    {
        for( int n=0, s=size(); n<s; n++ )
        {
            Control layer = (Control) get(n);

            // Layers are tried in order, and the first one whose trigger returns true ends the
            // loop, so later layers do not see that event.
            if( layer.isEnabled() && layer.trigger(down,source) )
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void applyNormalized(float f, Object source)
    {
        for( int n=0, s=size(); n<s; n++ )
        {
            Control layer = (Control) get(n);

            if( layer.isEnabled() )
            {
                layer.applyNormalized(f,source);
            }
        }
    }

    @Override
    public final void applyValue(float f, Object source)
    {
        for( int n=0, s=size(); n<s; n++ )
        {
            Control layer = (Control) get(n);

            if( layer.isEnabled() )
            {
                layer.applyValue(f,source);
            }
        }
    }

    /**
     * Writes one raw byte (as a knob's encoder sends it) to every enabled layer: the byte is taken
     * unsigned, 0 to 255, and applied as the layer's value.
     */
    public final void sendByte(byte b)
    {
        // The mask turns the signed byte into 0 to 255; e.g. byte -1 gives 255 and -128 gives 128.
        applyValue(b & 0xFF, this);
    }

    /** The layer that reads come from: the first enabled, active layer, or null when there is none. */
    public final Control getActive()
    {
        for( int n=0, s=size(); n<s; n++ )
        {
            Control layer = (Control) get(n);

            if( layer.isEnabled() && layer.active )
            {
                return layer;
            }
        }

        return null;
    }

    public final Control firstEnabledLayer()
    {
        for( int n=0, s=size(); n<s; n++ )
        {
            Control layer = (Control) get(n);

            if( layer.isEnabled() )
            {
                return layer;
            }
        }

        return null;
    }

    public final Control findLayer(String name)
    {
        for( Object item : this )
        {
            Control layer = (Control) item;

            if( layer.getName().equals(name) )
            {
                return layer;
            }
        }

        return null;
    }

    public final Control findLayerByKey(String key)
    {
        for( Object item : this )
        {
            Control layer = (Control) item;

            // Matches on getName just as findLayer does, so both return the first layer with that
            // name.
            if( layer.getName().equals(key) )
            {
                return layer;
            }
        }

        return null;
    }

    public final int addLayer(Control layer)
    {
        appendLayer(layer);

        return size()-1;
    }

    // replaces the layer with the given name, shutting down the old one
    @Override
    public final void setValue(String layerKey, Control layer)
    {
        for( int n=0, s=size(); n<s; n++ )
        {
            Control oldLayer = (Control) get(n);

            // Only the first layer with a matching name is replaced, and if none matches the call
            // does nothing. The old layer is deactivated and loses its listeners before the swap,
            // then the owner hears the removal followed by the addition.
            if( oldLayer.getName().equals(layerKey) )
            {
                oldLayer.deactivate();
                oldLayer.clearListeners();

                set(n,(T) layer);

                if( owner != null )
                {
                    owner.onLayerRemoved(oldLayer);
                    owner.onLayerAdded(layer);
                }
                return;
            }
        }
    }

    /**
     * Makes the control the only layer of this list; the layers it held are removed.
     */
    public final void setControl(Control layer)
    {
        while( !isEmpty() )
        {
            // Removing from the end, each through removeLayer, deactivates every old layer and
            // reports it to the owner before the new one is appended.
            removeLayer((Control) get(size() - 1));
        }
        appendLayer(layer);
    }

    public final boolean appendLayer(Control layer)
    {
        boolean b = super.add((T) layer);

        if( owner != null )
        {
            owner.onLayerAdded(layer);
        }

        return b;
    }

    private void insertLayer(int p, Control layer)
    {
        super.add(p,(T) layer);

        if( owner != null )
        {
            owner.onLayerAdded(layer);
        }
    }

    public final Promise.Result toBundle()
    {
        Promise.Builder pb = new Promise.Builder();

        for( int n=0, s=size(); n<s; n++ )
        {
            Control l = (Control) get(n);

            // Every layer is activated, enabled or not, and the returned promises are gathered
            // into one result.
            pb.add(l.activate());
        }

        return pb.build();
    }

    public final void resetAll()
    {
        // Each layer is deactivated and awaited before the next one starts, so this call blocks
        // until all are done.
        for( int n=0, s=size(); n<s; n++ )
        {
            ((Control) get(n))
                .deactivate()
                .await();
        }
    }

    @Override
    public final void onUpdate()
    {
        for( Object item : this )
        {
            Control layer = (Control) item;
            layer.onUpdate();
        }
    }

    /** Clears each layer's id (same as refreshAll), before the layers are reset. */
    public final void clearAll()
    {
        refreshAll();
    }

    public final void refreshAll()
    {
        for( Object item : this )
        {
            Control layer = (Control) item;
            layer.resetUuid();
        }
    }

    public final void removeLayer(Control layer)
    {
        // Removes the first equal element; the owner is told before the layer is deactivated and
        // stripped of listeners.
        remove(layer);

        if( owner != null )
        {
            owner.onLayerRemoved(layer);
        }

        layer.deactivate();
        layer.clearListeners();
    }

    public final void loadLayers(JsonObject json, ControlProvider controlProvider)
    {
        // A missing "actions" array reads as empty. If a layer cannot be resolved, loading stops
        // there: layers added earlier stay and the rest are skipped.
        for( JsonObject layerObj : json.getObjectArray("actions", new JsonObject[0]) )
        {
            Control layer = controlProvider.resolve(layerObj);

            if( layer == null )
            {
                return;
            }

            layer.load(layerObj,true);
            // Added through addLayer, so the owner is notified of each loaded layer.
            addLayer(layer);
        }
    }

    public final JsonObject toConfig()
    {
        JsonObject json = new JsonObject();

        DevsonArray actions = new DevsonArray();

        // Layers are saved in list order, which loadLayers restores.
        for( Object item : this )
        {
            Control layer = (Control) item;

            JsonObject layerObj = layer.save();

            actions.add(layerObj);
        }

        json.putValue("actions",actions);

        return json;
    }

    @Override
    public final void addListener(ControlListener listener)
    {
        // Only layers present now get the listener; layers added later do not receive it.
        for( int n=0, s=size(); n<s; n++ )
        {
            Control layer = (Control) get(n);
            layer.addListener(listener);
        }
    }

    @Override
    public final void removeListener(ControlListener listener)
    {
        for( int n=0, s=size(); n<s; n++ )
        {
            Control layer = (Control) get(n);
            layer.removeListener(listener);
        }
    }

    public final void moveUp(Control layer)
    {
        int p = indexOf(layer);

        if( p <= 0 )
        {
            return;
        }

        // Moving goes through removeLayer, so the layer is deactivated, loses its listeners, and
        // the owner sees a removal then an addition. Example: in [A, B, C], moving C up gives p 2,
        // then [A, B], then [A, C, B].
        removeLayer(layer);

        insertLayer(p-1,layer);
    }

    public final void moveDown(Control layer)
    {
        int p = indexOf(layer);

        // p < 0 means not found and p+1 == size means already last; e.g. in [A, B, C], moving A
        // down gives [B, A, C].
        if( p < 0 || p+1 == size() )
        {
            return;
        }

        removeLayer(layer);

        insertLayer(p+1,layer);
    }

    /**
     * Both add overrides route through insertLayer and appendLayer, so plain list adds also reach
     * the owner.
     */
    @Override
    public final void add(int index, T item)
    {
        insertLayer(index, (Control) item);
    }

    @Override
    public final boolean add(T item)
    {
        return appendLayer((Control) item);
    }

    public final T getFirst()
    {
        // Returns null on an empty list instead of throwing.
        return (T) firstLayer();
    }
}
