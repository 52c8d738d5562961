/*
 * Builds a two-way dynamics mode switch for a strip. An integer mode parameter picks between a
 * DynamicsSettings with threshold, ratio, attack, release, gain and knee, and a variant with
 * threshold, range, hold and release. The pick goes to the output track through
 * selectAltProcessor, not selectProcessor as in the three-mode switch. Both options share one on
 * flag and one routing source, and build selects once from the current mode value.
 */
package blob.modules;

import blob.model3.Model;
import blob.model3.DataListener;
import blob.channel11.ChannelStrip;
import blob.mixer34.DataModelNode;
import blob.binding3.FloatProperty;
import blob.mixer13.AbstractModule;
import blob.mixer13.ParamKeys;
import blob.mixer13.DynamicsSettings;
import blob.effect7.BaseEffect;
import blob.effect7.IntControl;
import blob.track.Track;
import blob.variants.DynamicsVariant;

public final class TwoModeDynamicsModule extends AbstractModule<IntControl, ChannelStrip> {
	
	public TwoModeDynamicsModule(ChannelStrip stripIn) {
		super(stripIn);
	}
	
	public TwoWaySwitch build() {
		Model sw = paramSource.forIntFormatter(factory.parameters.dyn2ModePath(), 0, io.getScale("d2"));
		registry.addHandler(sw);
		TwoWaySwitch twoWaySwitch = new TwoWaySwitch(factory.output);
		twoWaySwitch.configureIntSource(sw);
		sw.addListener((DataListener) twoWaySwitch);
		
		Model levels0 = boolParam(factory.parameters.dyn2LevelsPath(), false);
		// Routing
		RoutingModule.RoutingListModel routing = new RoutingModule(factory, factory.parameters.dyn2RoutingPaths())
			.build();
		DynamicsSettings f0 = new DynamicsSettings(new FloatProperty());
		// Each option starts with its own input value of 0 and a fresh state property.
		f0.inputs.setValue(0F);
		f0.state = new FloatProperty();
		// The same routing model is the sidechain of both options, so one source choice serves
		// either mode.
		f0.setSidechain(routing);
		f0.setOn(levels0);
		f0.setThreshold(floatParam(factory.parameters.dyn2ThresholdPath(), io.compThreshold));
		f0.setRatio(floatParam(factory.parameters.dyn2RatioPath(), io.compRatio));
		f0.setAttack(floatParam(factory.parameters.dyn2AttackPath(), io.compAttack));
		f0.setRelease(floatParam(factory.parameters.dyn2ReleasePath(), io.gateRelease));
		f0.setGain(floatParam(factory.parameters.dyn2GainPath(), io.compGain));
		// Besides the shared on flag, this option binds a second on parameter under ParamKeys.on,
		// off by default.
		f0.setParam(ParamKeys.on, boolParam(factory.parameters.dyn2EnabledPath(), false));
		f0.setKnee(floatParam(factory.parameters.dyn2KneePath(), io.compKnee));
		twoWaySwitch.firstOption = f0;
		
		DynamicsVariant f1 = new DynamicsVariant(new FloatProperty(), 4);
		f1.inputs.setValue(0F);
		f1.state = new FloatProperty();
		f1.setSidechain(routing);
		f1.setOn(levels0);
		// Threshold
		f1.setThreshold(floatParam(factory.parameters.duckThresholdPath(), io.getScale("duThr")));
		// Range
		f1.setRange(floatParam(factory.parameters.duckRangePath(), io.getScale("duRan")));
		f1.setHold(floatParam(factory.parameters.duckHoldPath(), io.getScale("duH")));
		// Release
		f1.setRelease(floatParam(factory.parameters.duckReleasePath(), io.getScale("duRel")));
		twoWaySwitch.secondOption = f1;
		
		// Gives the track a processor at build time; later changes arrive through dataChanged.
		twoWaySwitch.select((Integer) sw.getValue());
		
		return twoWaySwitch;
	}
	
	/**
	 * Hands the processor picked by the mode switch to the track.
	 */
	static final class TwoWaySwitch extends DataModelNode implements DataListener, IntControl {
		
		private final Track target;
		private Model<Integer> sw;
		
		BaseEffect firstOption;
		BaseEffect secondOption;
		
		private TwoWaySwitch(Track target) {
			this.target = target;
		}
		
		@Override
		public void configureIntSource(Model<Integer> source) {
			sw = source;
			// sw keeps the source for getIntSource before the interface default handles it.
			IntControl.super.configureIntSource(source);
		}
		
		@Override
		public Model<Integer> getIntSource() {
			return sw;
		}
		
		public void select(Integer index) {
			// Only 0 and 1 select; any other value makes no call, so the track keeps its current
			// processor.
			if (index == 0)
				target.selectAltProcessor(firstOption);
			else if (index == 1)
				target.selectAltProcessor(secondOption);
		}
		
		@Override
		public void dataChanged(Object value, Object other) {
			select((Integer) value);
		}
	}
}
