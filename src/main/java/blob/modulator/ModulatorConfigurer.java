/*
 * Builds the parameters behind a track's dynamics slot from RouteInfo codes, and swaps the
 * dynamics object the track holds whenever the mode parameter changes. build creates every bus
 * first, then registers ModulatorParams on the mode bus and applies the current mode once. Each
 * mode change wraps the same shared buses in a fresh ModulatorSettings or ModulatorAdapter, so
 * values survive switching.
 */
package blob.modulator;

import blob.model3.DataListener;
import blob.model3.Model;
import blob.channel4.ChannelBase;
import blob.params7.IntegerParam;
import blob.base2.DelegatingBinding;
import blob.binding3.FloatProperty;
import blob.effect7.IntControl;
import blob.mixer13.DynamicsSettings;
import blob.mixer13.GateModule;
import blob.mixer13.AbstractModule;
import blob.mixer34.DataModelNode;
import blob.app.RouteInfo;
import blob.track.Track;

public final class ModulatorConfigurer extends AbstractModule<IntControl, ChannelBase> {
	private final RouteInfo codes;

	public ModulatorConfigurer(ChannelBase channel, RouteInfo codes) {
		super(channel);
		this.codes = codes;
	}

	public final ModulatorParams build() {
		ModulatorParams params = new ModulatorParams(factory.output);
		Model enabledParam = boolParam(codes.labelFor(4103), true);
		params.enabledBus = new DelegatingBinding<>(enabledParam);
		params.attackBus = floatParam(codes.labelFor(4096), io.compAttack);
		params.sustainBus = floatParam(codes.labelFor(4107), io.compMix);
		params.holdBus = floatParam(codes.labelFor(4105), io.gateHold);
		params.decayBus = floatParam(codes.labelFor(4098), io.gateRelease);
		params.releaseBus = floatParam(codes.labelFor(4099), io.compRelease);
		params.delayBus = floatParam(codes.labelFor(4101), io.delayTime);
		params.amountBus = floatParam(codes.labelFor(4100), io.gateRange);
		// The mode defaults to 3, so the first applyMode installs ModulatorSettings.
		IntegerParam modeValue = new IntegerParam(registry, codes.labelFor(4109), Integer.valueOf(3), io.getScale("ufxCm"));
		registry.addHandler(modeValue);
		params.configureIntSource(modeValue);
		params.bypassBus = boolParam(codes.labelFor(4106), false);
		// This must follow configureIntSource, because modeBus stays null until that call stores
		// it.
		params.modeBus.addListener((DataListener) params);
		params.applyMode(params.modeBus.getValue());
		return params;
	}

	static final class ModulatorParams extends DataModelNode implements DataListener, IntControl {
		Model<Boolean> enabledBus;
		Model<Float> attackBus;
		Model<Float> decayBus;
		Model<Float> releaseBus;
		Model<Float> delayBus;
		Model<Float> holdBus;
		Model<Float> sustainBus;
		Model<Boolean> bypassBus;
		Model<Float> amountBus;
		Model<Integer> modeBus;
		private final Track owner;

		private ModulatorParams(Track owner) {
			this.owner = owner;
		}

		@Override
		public final void configureIntSource(Model<Integer> modeBus) {
			IntControl.super.configureIntSource(modeBus);
			this.modeBus = modeBus;
		}

		@Override
		public final Model<Integer> getIntSource() {
			return modeBus;
		}

		/**
		 * Mode 1 installs a gate view reporting 4 channels and mode 3 the settings view; mode 2
		 * leaves the track's current dynamics in place, and any other value installs a gate view
		 * reporting 0 channels.
		 */
		public final void applyMode(Integer index) {
			switch (index) {
				case 1:
					owner.setDynamics(new ModulatorAdapter(this, 4));
					return;
				case 2:
					return;
				case 3:
					owner.setDynamics(new ModulatorSettings(this));
					return;
				default:
					owner.setDynamics(new ModulatorAdapter(this, 0));
					return;
			}
		}

		@Override
		public final void dataChanged(Object modeValue, Object sender) {
			applyMode((Integer) modeValue);
		}
	}

	/**
	 * Wires the shared buses into DynamicsSettings: decayBus feeds the ratio and delayBus the
	 * threshold, while releaseBus and amountBus go unused here.
	 */
	static final class ModulatorSettings extends DynamicsSettings {
		public ModulatorSettings(ModulatorParams params) {
			state = new FloatProperty();
			setAttack(params.attackBus);
			setOn(params.enabledBus);
			setRatio(params.decayBus);
			setThreshold(params.delayBus);
			setMix(params.sustainBus);
			setHold(params.holdBus);
			// Bypass drives the soft knee with a fixed 3.0 argument.
			setSoftKnee(params.bypassBus, 3.0F);
		}
	}

	/**
	 * A gate view over the same buses; sustainBus and bypassBus go unused here, and
	 * getChannelCount reports the count that applyMode passed in.
	 */
	static final class ModulatorAdapter extends GateModule {
		private final int channelCount;

		private ModulatorAdapter(ModulatorParams params, int channelCount) {
			state = new FloatProperty();
			this.channelCount = channelCount;
			setGateAttack(params.attackBus);
			setGateOn(params.enabledBus);
			setGateHold(params.decayBus);
			setGateRelease(params.releaseBus);
			setGateThreshold(params.delayBus);
			setGateRange(params.amountBus);
		}

		@Override
		public final int getChannelCount() {
			return channelCount;
		}
	}
}
