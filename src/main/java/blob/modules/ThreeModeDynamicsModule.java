/*
 * Builds a three-way dynamics mode switch for a strip. An integer mode parameter picks which of
 * three processors, a gate, a variant with threshold, ratio and knee, and a variant with frequency
 * and Q, is handed to the output track through selectProcessor. All three share one on flag and
 * one routing source built by RoutingModule, and each gets its own input and state properties. The
 * switch listens to the mode parameter, so later changes reselect, and build selects once from the
 * current value.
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
import blob.mixer13.GateModule;
import blob.effect7.BaseEffect;
import blob.effect7.IntControl;
import blob.track.Track;
import blob.variants.DynamicsVariant;

public final class ThreeModeDynamicsModule extends AbstractModule<IntControl, ChannelStrip> {
	
	public ThreeModeDynamicsModule(ChannelStrip stripIn) {
		super(stripIn);
	}
	
	public ThreeWaySwitch build() {
		Model sw = paramSource.forIntFormatter(factory.parameters.dyn1ModePath(), 0, io.getScale("d1"));
		registry.addHandler(sw);
		ThreeWaySwitch threeWaySwitch = new ThreeWaySwitch(factory.output);
		threeWaySwitch.configureIntSource(sw);
		sw.addListener((DataListener) threeWaySwitch);
		
		Model levels0 = boolParam(factory.parameters.dyn1LevelsPath(), false);
		
		// Routing
		RoutingModule.RoutingListModel routing = new RoutingModule(factory, factory.parameters.dyn1RoutingPaths())
			.build();
		// routing is built once and given to all three options, so they share one source choice
		// and one key filter.
		GateModule f0 = new GateModule(new FloatProperty());
		f0.inputs.setValue(0F);
		f0.state = new FloatProperty();
		f0.applyFilter(routing);
		// levels0 is the single on flag shared by all three options, so switching modes keeps the
		// on state.
		f0.setGateOn(levels0);
		f0.setGateThreshold(floatParam(factory.parameters.gateThresholdPath(), io.gateThreshold));
		f0.setGateRange(floatParam(factory.parameters.gateRangePath(), io.gateRange));
		f0.setGateAttack(floatParam(factory.parameters.gateAttackPath(), io.compAttack));
		f0.setGateHold(floatParam(factory.parameters.gateHoldPath(), io.gateHold));
		f0.setGateRelease(floatParam(factory.parameters.gateReleasePath(), io.gateRelease));
		threeWaySwitch.firstOption = f0;
		
		DynamicsSettings f1 = new DynamicsVariant(new FloatProperty(), 4);
		// Each option gets a fresh input value of 0 and its own state property, so no two share
		// that state.
		f1.inputs.setValue(0F);
		f1.state = new FloatProperty();
		f1.setSidechain(routing);
		f1.setOn(levels0);
		f1.setThreshold(floatParam(factory.parameters.expanderThresholdPath(), io.getScale("eThr")));
		f1.setRatio(floatParam(factory.parameters.expanderRatioPath(), io.getScale("eRat")));
		f1.setAttack(floatParam(factory.parameters.expanderAttackPath(), io.compAttack));
		f1.setRelease(floatParam(factory.parameters.expanderReleasePath(), io.gateRelease));
		f1.setKnee(floatParam(factory.parameters.expanderKneePath(), io.getScale("eKne")));
		threeWaySwitch.secondOption = f1;
		
		DynamicsVariant f2 = new DynamicsVariant(new FloatProperty(), 4);
		f2.inputs.setValue(0F);
		f2.state = new FloatProperty();
		f2.setOn(levels0);
		f2.setSidechain(routing);
		f2.setThreshold(floatParam(factory.parameters.bandThresholdPath(), io.getScale("dThr")));
		f2.setParam(ParamKeys.freq, floatParam(factory.parameters.bandFrequencyPath(), io.getScale("dF")));
		f2.setParam(ParamKeys.q, floatParam(factory.parameters.bandQPath(), io.getScale("dQ")));
		f2.setKnee(floatParam(factory.parameters.bandKneePath(), io.getScale("eKne")));
		threeWaySwitch.thirdOption = f2;
		
		// Without this first call the track would get no processor until the mode parameter
		// changes.
		threeWaySwitch.select((Integer) sw.getValue());
		
		return threeWaySwitch;
	}
	
	static final class ThreeWaySwitch extends DataModelNode implements DataListener, IntControl {
		
		private final Track target;
		private Model<Integer> sw;
		
		BaseEffect thirdOption;
		BaseEffect firstOption;
		BaseEffect secondOption;
		
		private ThreeWaySwitch(Track target) {
			this.target = target;
		}
		
		@Override
		public void configureIntSource(Model<Integer> source) {
			sw = source;
			// The source is kept in sw for getIntSource before the interface default runs.
			IntControl.super.configureIntSource(source);
		}
		
		@Override
		public Model<Integer> getIntSource() {
			return sw;
		}
		
		public void select(Integer index) {
			// Values 0, 1 and 2 pick the first, second and third option; any other value makes no
			// call, so the track keeps its processor.
			if (index == 0)
				target.selectProcessor(firstOption);
			else if (index == 1)
				target.selectProcessor(secondOption);
			else if (index == 2)
				target.selectProcessor(thirdOption);
		}
		
		@Override
		public void dataChanged(Object value, Object other) {
			select((Integer) value);
		}
	}
}
