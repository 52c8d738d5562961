/*
 * Groups a slot's identity (key, display name, current index, enabled flag), its two id arrays and
 * the ordered list of controls layered onto it. toConfig saves the key plus the layer list's
 * config under "actions", and loadInto hands that same object back to the list. The layer array
 * therefore ends up nested as actions.actions.
 */
package blob.slots4;

import blob.control4.Annotations;
import blob.control4.Control;
import blob.devson.JsonObject;
import blob.registry2.ControlEntry;
import blob.registry2.ControlProvider;

public final class ActionSlot
{
    public final String name;
    public final String key;
    public int index;
    public final boolean enabled;

    @Annotations.Tagged public int[] inputIds;
    @ControlEntry.ModeFlag public int[] outputIds;

    public final LayerList<Control> layers = new LayerList<>();
    /** The same layer list, under the name the MIDI manager clears it by. */
    public final LayerList<Control> controls = layers;

    public ActionSlot(String key, String name, int defaultIndex, int[] inputIds, int[] outputIds, boolean enabled)
    {
        this.name =name;
        this.key =key;
        // index starts at defaultIndex and, unlike the other identity fields, is not final.
        this.index =defaultIndex;

        this.inputIds = inputIds;
        this.outputIds= outputIds;

        this.enabled = enabled;
    }

    public final Control findLayer(String key)
    {
        return layers.findLayer(key);
    }

    public final JsonObject toConfig()
    {
        JsonObject json = new JsonObject();

        json.putString("key",key);

        json.putObject("actions",layers.toConfig());

        return json;
    }

    public final void loadInto(JsonObject json, ControlProvider controlProvider)
    {
        layers.loadLayers(json.getObject("actions"),controlProvider);
    }
}
