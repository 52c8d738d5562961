/*
 * Holds one effect place of the rack and its parameter store. findModule turns a type number into
 * a new module object, and each module reads its values from the shared ReverbState through
 * getParam, which keeps one named binding per slot. setTag loads incoming JSON into those
 * bindings, and any binding change is written back out as one JSON object holding every slot.
 */
package blob.dmixfx;

import blob.adapter2.DataAdapter;
import blob.base2.BindingFactory;
import blob.devson.DevsonArray;
import blob.devson.JsonObject;
import blob.model3.DataListener;
import blob.od.OptionFactory;
import blob.paths.EventRouter;
import blob.rack2.Module;
import blob.rack2.ModuleBank;
import blob.rack2.ModuleInfo;
import blob.tree2.TaggedValue;

import java.util.HashMap;
import java.util.Map;

public final class ReverbModule extends ModuleBank {
    public ReverbState params;

    public ReverbModule(ReverbParamList list, int index) {
        super(list, index);
    }

    @Override
    public final ModuleInfo[] getChannels() {
        return this.buildChannelRange(0, 4);
    }

    @Override
    public final Module<?> findModule(int id) {
        // Each call returns a fresh instance. Ids 0 to 4 map to the five module classes, and any
        // other id gives null.
        if (id == 0)
            return new ReverbParams(this);
        else if (id == 1)
            return new RoomParams(this);
        else if (id == 2)
            return new DelayParams(this);
        else if (id == 3)
            return new ChorusParams(this);
        if (id == 4)
            return new Dx480Params(this);
        return null;
    }

    public static final class ReverbState extends DataAdapter<JsonObject> implements DataListener<Object> {
        public final Map<String, BindingFactory> paramsByName = new HashMap<String, BindingFactory>();

        ReverbState(EventRouter uplink, String key, JsonObject value) {
            super(uplink, key, value, null);
        }

        @Override
        public final void setTag(TaggedValue value) {
            final JsonObject jo = (JsonObject) value.value;

            // Each entry holds an array whose first element is taken as the value. The sender is
            // null, which dataChanged ignores, so loading does not send the values back out.
            for (Map.Entry entry : jo)
                this.getParam((String) entry.getKey()).setValue(((DevsonArray) entry.getValue()).values.get(0), null);
        }

        public final BindingFactory getParam(String name) {
            BindingFactory binding;

            if ((binding = this.paramsByName.get(name)) == null) {
                binding = new OptionFactory(null, null, null);
                // The 0.0 default is set before this state starts listening, so creating a slot
                // does not trigger a write-out.
                binding.setValue(0.0f, this);
                binding.addListener(this);
                this.paramsByName.put(name, binding);
            }

            return binding;
        }

        @Override
        public final void dataChanged(Object oldValue, Object newValue) {
            if (newValue == null)
                return;

            JsonObject params = new JsonObject();
            DevsonArray topLevel;
            Object value;

            // Writes every known slot, not only the changed one, each wrapped in a one-element
            // array, such as {"v0":[0.5],"v1":[0.0]}.
            for (Map.Entry<String, BindingFactory> entry : this.paramsByName.entrySet()) {
                topLevel = new DevsonArray();
                value = entry.getValue().getValue();
                topLevel.values.add(value);

                params.putValue(entry.getKey(), topLevel);
            }

            this.setValue(params, newValue);
        }
    }
}
