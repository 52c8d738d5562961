/*
 * Builds the effects rack with one ReverbModule per rack place. Each module gets its own stored
 * parameter state, is wired to a send channel for input and a return channel for output, and is
 * switched by an integer type parameter.
 */
package blob.dmixfx;

import blob.binding3.MaxFloatProperty;
import blob.dmix.DeviceKeys;
import blob.dmixmodule.MixModule;
import blob.devson.JsonObject;
import blob.mixer13.ChannelBase;
import blob.mixerdefs.DMixDevice;
import blob.model3.DataListener;
import blob.scale.BaseScale;
import blob.track.Track;

public final class ReverbFactory extends ChannelBase<ReverbParamList, MixModule> {
    public ReverbFactory(MixModule context) {
        super(context);
    }

    public final ReverbParamList build() {
        ReverbParamList list = new ReverbParamList();
        Track source, destination;
        ReverbModule module, registry[] = new ReverbModule[list.modules.size()];

        // The list holds this same array, so the modules stored below appear in list.banks without
        // a second assignment.
        list.banks = registry;

        for (int i = 0; i < registry.length; i++) {
            module = new ReverbModule(list, i);

            module.params = new ReverbModule.ReverbState(this.registry, DeviceKeys.fxDataKey(i), new JsonObject());
            this.registry.addHandler(module.params);

            // Effect i uses the i-th channel after the start of the send range and of the return
            // range; for example, i = 2 takes start + 2 in both.
            source = context.channels[((DMixDevice) context.model).fxSendType.start + i];
            destination = context.channels[((DMixDevice) context.model).fxReturnType.start + i];

            module.inputs = new MaxFloatProperty[]{source.aux, source.extra};
            module.outputs = new MaxFloatProperty[]{destination.pre, destination.post};

            module.modulator = this.intParam(DeviceKeys.fxTypeKey(i), 0, (BaseScale) null);
            module.modulator.addListener((DataListener) module);
            // Applies the stored type at once, since the listener added above only reacts to later
            // changes. params is already set by this point, and the module classes' reset methods
            // read it through bank.params.
            module.applyIndex(module.modulator.getValue());
            registry[i] = module;
        }

        return list;
    }
}
