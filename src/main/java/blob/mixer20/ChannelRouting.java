/*
 * Builds mute and DCA group settings from two arrays of boolean parameters, all defaulting to
 * false. There are inputCount DCA models from dcaPath(i) and outputCount mute-group models from
 * muteGroupPath(i). Each model is registered as a handler as soon as it is made, and a count of
 * zero yields an empty array.
 */
package blob.mixer20;

import blob.model3.Model;
import blob.mixer13.AbstractModule;
import blob.mixer13.MuteDcaGroups;
import blob.view2.BaseView;

public final class ChannelRouting extends AbstractModule<MuteDcaGroups, BaseView<?, ?>> {

    private final int inputCount;
    private final int outputCount;

    public ChannelRouting(BaseView<?, ?> view, int inputCount, int outputCount) {
        super(view);
        this.inputCount = inputCount;
        this.outputCount = outputCount;
    }

    public final MuteDcaGroups build() {
        final MuteDcaGroups config = new MuteDcaGroups(context);
        // Array slot i holds the model for path i, so with inputCount 4 the sources are paths 0
        // through 3, in order.
        final Model[] dcas = new Model[this.inputCount];
        for (int i = 0; i < dcas.length; i++) {
            dcas[i] = this.context.adapterFactory.forBoolean(this.factory.handler.dcaPath(i), false);
            this.registry.addHandler(dcas[i]);
        }

        config.setDcaSources(dcas);

        final Model[] muteGroups = new Model[this.outputCount];
        for (int i = 0; i < muteGroups.length; i++) {
            muteGroups[i] = this.context.adapterFactory.forBoolean(this.factory.handler.muteGroupPath(i), false);
            this.registry.addHandler(muteGroups[i]);
        }

        config.setMuteSources(muteGroups);

        return config;
    }
}
