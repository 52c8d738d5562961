/*
 * Builds a DynamicsUnit for an effect host. It attaches an optional key strip and binds the
 * enabled, mix and gain params. It turns the stored model string into a catalog choice, creates 18
 * registered raw options and installs an ItemPicker that loads models on demand. Finally it shows
 * model 0 on the output and fires its change event. Callbacks connect the picker back to the unit,
 * so picking an index loads that model and applies it to the track's dynamics.
 */
package blob.dynamics6;

import blob.effect7.BaseEffect;
import blob.mixer11.Channel;
import blob.dynamics5.TapStripBuilder;
import blob.effectbuild.EffectInstance;
import blob.mixer13.AbstractModule;
import blob.mixer34.ParamNode;
import blob.mixer34.DataModelNode;
import blob.model3.Model;
import blob.od.ChoiceOption;
import blob.od.ItemPicker;
import blob.od.OptionFactory;
import blob.om.ChannelConfig;
import blob.sessions.MixerSession;
import blob.validation.Validator;

public final class ModuleFactory extends AbstractModule<DynamicsUnit, EffectInstance> {
    private final TapStripBuilder tapBuilder;
    private final ModelCatalog catalog;

    public ModuleFactory(EffectInstance host, TapStripBuilder tapBuilder, ModelCatalog catalog) {
        super(host);
        this.tapBuilder = tapBuilder;
        this.catalog = catalog;
    }

    public final DynamicsUnit build() {
        DynamicsUnit module = new DynamicsUnit(this.factory.output, (ChannelConfig) this.factory.clock, this.catalog);
        // Without a tap builder the unit has no key strip.
        if (this.tapBuilder != null) {
            module.setKey(this.tapBuilder.build());
        }
        module.setEnabled(this.boolParam(this.factory.controller.getMarker(), false));
        module.inputGain = this.floatParam(this.factory.controller.dynMixPath(), this.io.compMix);
        module.outputGain = this.floatParam(this.factory.controller.getScale(), this.io.compGain);
        Model modeSource = this.stringParam(this.factory.controller.dynModelPath(), "COMP", new Validator[0]);
        ChoiceOption modeParam = this.catalog.createModel(modeSource);
        // Every strip model indexes into these shared options; GateModule, for example, reads 0 to
        // 5. Each slot has its own controller path from dynIndexPath(i), defaults to 0 and is
        // registered so it receives updates.
        OptionFactory[] rawParams = new OptionFactory[18];
        for (int i = 0; i < rawParams.length; ++i) {
            OptionFactory option = new OptionFactory(this.registry, this.factory.controller.dynIndexPath(i), 0.0f);
            this.registry.addHandler(option);
            rawParams[i] = option;
        }
        // Must come before loadModel and the picker, because strip models read rawParams in their
        // constructors and the picker is handed the same array.
        module.setRawParams(rawParams);
        module.configureIntSource(new ItemPicker(modeParam, rawParams, this.factory.channelSet.isReady(), this.factory.channelSet.session.getEventBus(), new Callbacks(module)));
        // Model 0 is shown first. The change event is then fired with null so listeners on the
        // output pick up the new dynamics.
        this.factory.output.setDynamics(module.loadModel(0));
        this.factory.output.getChangeEvent().fire(null);
        return module;
    }

    /**
     * Bridges the picker to the unit. findNode loads a model by index, onNodeApplied puts the
     * chosen model on the track's dynamics, and onNodeChosen calls applyTo with null.
     */
    static final class Callbacks implements ItemPicker.PickerCallbacks {
        private final DynamicsUnit unit;

        Callbacks(DynamicsUnit unit) {
            this.unit = unit;
        }

        private BaseEffect channelAt(int index) {
            return this.unit.loadModel(index);
        }

        private void showChannel(BaseEffect channel) {
            this.unit.settings.setDynamics(channel);
        }

        @Override
        public final void onNodeChosen(ParamNode node) {
            ((BaseEffect) node).applyTo(null);
        }

        @Override
        public final void onNodeApplied(ParamNode item) {
            this.showChannel((BaseEffect) item);
        }

        @Override
        public final DataModelNode findNode(int index) {
            return this.channelAt(index);
        }
    }

}
