/*
 * Sets up a compressor whose five controls sit on consecutive eqBands slots starting at baseIndex,
 * so the offset decides which slots it claims; baseIndex 7, for example, uses slots 7 to 11. reset
 * first takes the channel port at slot and makes its source return its input as is, then binds the
 * controls.
 */
package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.binding3.FloatProperty;
import blob.mixer13.ParamKeys;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;

public final class LeisureCompEffect extends BaseEffect implements Propagator {
	
	/**
	 * Stays null until reset has run, and is replaced on every later reset.
	 */
	public FloatProperty processor;
	
	/**
	 * baseIndex is the first eqBands slot used; slot is the port index read in reset.
	 */
	private final int baseIndex, slot;
	
	public LeisureCompEffect(final AbstractChannel channel, final int baseIndex, final int index){
		super(channel);
		this.baseIndex = baseIndex;
		this.slot = index;
	}
	
	@Override
	public void reset() {
		processor = channel.getPort(slot);
		// pass the processor value through unchanged
		processor.source = (r) -> r;
		setParam(ParamKeys.on, channel.eqBands[baseIndex]	.toggleBinding("Active", 1));
		setParam(ParamKeys.DynamicsParams.inGain, channel.eqBands[baseIndex+1]	.sliderBinding("Gain", 0, 100, 2, false, "", 0, 0));
		setParam("peak",		channel.eqBands[baseIndex+2]	.sliderBinding("Peak", 0, 100, 2, false, "", 0, 0));
		setParam(ParamKeys.mode, channel.eqBands[baseIndex+3]	.choiceBinding("Mode", new String[]{"Comp", "Limit"}));
		setParam(ParamKeys.gain, channel.eqBands[baseIndex+4]	.sliderBinding("Out gain", -18, 6, 0.5f, false, " dB", 1, 0));
	}

	@Override
	public String getModuleName() {
		return "Leisure Comp";
	}
	
	@Override
	public ModuleCategory getCategory() {
		return ModuleCategory.DYNAMICS;
	}

	@Override
	public String getTag() {
		return "wing_fx_la_amp_sm";
	}

}
