/*
 * Assembles a DynamicsUnit from an effect instance. It attaches the optional key strip and binds
 * the enable, mix, gain and model-name parameters. It then creates 18 indexed option slots and
 * hands them to the unit. An ItemPicker links the model selection to those slots, and
 * ParamListener carries picker callbacks back into the unit: it loads models by number and
 * installs the applied one as the gate. The build finishes by loading model 20, setting it as the
 * output's gate and firing the output's change event.
 */
package blob.dynamics6;

import blob.effectbuild.EffectInstance;
import blob.dynamics5.TapStripBuilder;
import blob.effect7.BaseEffect;
import blob.mixer13.AbstractModule;
import blob.mixer34.DataModelNode;
import blob.mixer34.ParamNode;
import blob.model3.Model;
import blob.od.ChoiceOption;
import blob.od.ItemPicker;
import blob.od.OptionFactory;
import blob.om.ChannelConfig;

public final class DynamicsBuilder
	extends AbstractModule<DynamicsUnit, EffectInstance> {
	private final TapStripBuilder tapStrip;
	private final ModelCatalog catalog;

	public DynamicsBuilder(EffectInstance source, TapStripBuilder tapStrip,
		ModelCatalog catalog) {
		super(source);
		this.tapStrip = tapStrip;
		this.catalog = catalog;
	}

	public final DynamicsUnit build() {
		DynamicsUnit u = new DynamicsUnit(factory.output, (ChannelConfig) factory.clock, catalog);
		if(tapStrip != null)
			u.setKey(tapStrip.build());
		u.setEnabled(boolParam(factory.controller.getBounds(), false));
		u.inputGain = floatParam(factory.controller.gateMixPath(), io.compMix);
		u.outputGain = floatParam(factory.controller.gateGainPath(), io.compGain);
		Model modelSelector = stringParam(factory.controller.gateModelPath(), "GATE");
		ChoiceOption modelSwitch = catalog.createModel(modelSelector);
		// Each slot gets its own indexed path and is registered with the registry before the array
		// is handed to the unit.
		OptionFactory[] slots = new OptionFactory[18];
		for(int i = 0; i < slots.length; i++) {
			OptionFactory slot = new OptionFactory(registry, factory.controller.gateIndexPath(i), 0f);
			registry.addHandler(slot);
			slots[i] = slot;
		}
		// Raw params must be in place before loadModel, because the model constructors read
		// unit.rawParams.
		u.setRawParams(slots);
		u.configureIntSource(new ItemPicker<>(modelSwitch, slots, factory.channelSet.isReady(),
			factory.channelSet.session.getEventBus(), new ParamListener(u)));
		// 20 is the number listed for the Gate entry in the gate template. findModel returns null
		// when no entry matches.
		BaseEffect act = u.loadModel(20);
		factory.output.setGate(act);
		factory.output.getChangeEvent().fire(null);
		return u;
	}

	static final class ParamListener implements ItemPicker.PickerCallbacks {
		private final DynamicsUnit unit;

		ParamListener(DynamicsUnit u) {
			unit = u;
		}

		@Override
		public final DataModelNode findNode(int layout) {
			return loadModelAt(layout);
		}

		@Override
		public final void onNodeApplied(ParamNode node) {
			// The applied node becomes the gate in the unit's settings.
			setModel((BaseEffect) node);
		}

		@Override
		public final void onNodeChosen(ParamNode node) {
			((BaseEffect) node).applyTo(null);
		}

		private void setModel(BaseEffect effect) {
			unit.settings.setGate(effect);
		}

		private BaseEffect loadModelAt(int layout) {
			return unit.loadModel(layout);
		}

	}
}
