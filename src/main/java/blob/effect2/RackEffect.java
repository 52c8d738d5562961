/*
 * Represents one effect bank: a type selector plus fifteen scaled parameters, all registered with
 * the node's event router. The selector's value chooses which module findModule builds, and that
 * module binds its controls onto the shared params array. getChannels lists the types the selector
 * offers.
 */
package blob.effect2;

import blob.ek.ChartScales;
import blob.node.BaseNode;
import blob.paths.EventRouter;
import blob.rack2.EmptyRack;
import blob.rack2.Module;
import blob.rack2.ModuleBank;
import blob.rack2.ModuleInfo;
import blob.scale2.ScaledSliderParam;

public final class RackEffect extends ModuleBank {

	public RackEffect(EffectSet rack, int slot, BaseNode node) {
		super(rack, slot);
		config = node.meters;
		final EventRouter router = node.getController();
		// The document maps this bank's slot to a base parameter number. The selector uses that
		// number, and the fifteen params take base+1 to base+15; e.g. base 100 gives 101 through
		// 115.
		final int shaper = node.initDocument().slotOf(slot);
		// The selector is an int adapter keyed by the base number written as text.
		modulator = node.adapterFactory.forInt(
			String.valueOf(shaper), 2
		);
		router.addHandler(modulator);
		// the effect parameters follow the type selector
		params = new ScaledSliderParam[15];
		for (int i = 0; i < params.length; i++) {
			final ScaledSliderParam param = new ScaledSliderParam(router,
					shaper + 1 + i, node.adapterFactory
			);
			router.addHandler(param);
			params[i] = param;
		}
		// Listening starts only after every param exists, so a module built on a type change finds
		// its params ready; applyIndex then loads the module for the current value.
		modulator.addListener(this);
		applyIndex(modulator.getValue());
	}

	/**
	 * Builds a new module instance on each call. Types 0, 1 and any value outside 2 to 25 fall
	 * through to the default and get an EmptyRack.
	 */
	@Override public final Module<?> findModule(int choice) {
		switch (choice) {
			default: return new EmptyRack(this);
			case 2: return new PlateReverb(this);
			case 3: return new AmbienceReverb(this);
			case 4: return new SmallRoomReverb(this);
			case 5: return new MediumRoomReverb(this);
			case 6: return new LargeRoomReverb(this);
			case 7: return new HallReverb(this);
			case 8: return new CathedralReverb(this);
			case 9: return new GatedReverb(this);
			case 10: return new SpringReverb(this);
			case 11: return new MonoDelay(this);
			case 12: return new TapeEchoDelay(this);
			case 13: return new StereoDelay(this);
			case 14: return new PingPongDelay(this);
			case 15: return new MultitapDelay(this);
			case 16: return new Phaser(this);
			case 17: return new Tremolo(this);
			case 18: return new Rotary(this);
			case 19: return new MonoChorus(this);
			case 20: return new StereoChorus(this);
			case 21: return new Flanger(this);
			case 22: return new ModDelay(this);
			case 23: return new SweepFilterManual(this);
			case 24: return new SweepFilterAuto(this);
			case 25: return new SweepFilterAuto2(this);
		}
	}

	@Override public final ModuleInfo[] getChannels() {
		// type 0 first, then 2..25; type 1 is not offered
		final int[] types = new int[25];
		int index = 0;
		types[index++] = 0;
		for (int i = 2; i <= 25; i++) types[index++] = i;
		// Type 0 plus the 24 types from 2 to 25 fill all 25 entries exactly, in that order.
		return buildChannels(types);
	}

	/**
	 * Refers to the node's meters, assigned at construction.
	 */
	ChartScales config;
	/**
	 * Fifteen shared parameters that each module's reset binds by index, with each module using a
	 * different subset. For example, Flanger uses 0 to 6, the reverbs use 1 to 12, and
	 * SweepFilterManual uses 14.
	 */
	final ScaledSliderParam[] params;

}
