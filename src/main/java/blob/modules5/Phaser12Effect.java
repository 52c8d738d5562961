/*
 * Page for the 12-stage phaser in the modulation category; reset binds eight of the bank's
 * parameters: two stage counts, resonance mix, rate, LFO shape, LFO split, depth and offset.
 */
package blob.modules5;

import blob.buffer.FixedPoint;
import blob.sqrack.SqEffectChain;
import blob.rack4.Rack;
import blob.rack2.ModuleCategory;
import blob.ek.LinearAxis;

/**
 * 12-stage phaser UI page with stage, LFO, depth and offset controls.
 */
public final class Phaser12Effect extends ModulePage<Rack<?>> {

	/** @param rack the patch being edited */
	public Phaser12Effect (final SqEffectChain rack) {
		super (rack);
	}

	@Override
	public final void reset () {
		setParam ("ps", this.bank.params[13].floatBinding (new StageCountParam ("Phasing Stages")));
		setParam ("rs", this.bank.params[12].floatBinding (new StageCountParam ("Resonant Stages")));
		setParam ("rm", this.bank.params[7].createFloat ("Mix Resonance"));
		setParam ("r", this.bank.params[2].createFloat ("Rate"));
		setParam ("lfo", this.bank.params[0].bindEnum ("LFO",
			new String[] {"Sine", "Half top sine", "Half bottom sine", "Triangle"}, 0));
		setParam ("rate", this.bank.params[1].toggleBinding ("LFO Split", 1));
		setParam ("d", this.bank.params[14].floatBinding (
			new blob.range.IntRange (0f, 10f, 0x8000, 0xa000, 0.1f, "", 0, "Depth", 0f)));
		setParam ("off", this.bank.params[15].floatBinding (
			new blob.range.IntRange (-5f, 5f, 0x8030, 0x9680, 0.1f, "", 0, "Offset", 0f)));
	}

	@Override
	public final String getModuleName () {
		return "12 Stage Phaser";
	}

	@Override
	public final ModuleCategory getCategory () {
		return ModuleCategory.MODULATION;
	}

	static final class StageCountParam extends LinearAxis {
		public StageCountParam (final String label) {
			super (2f, 12f, 2f, "", 0, label, 0f);
		}

		@Override
		public final float fractionToValue (final float fraction) {
			// Halves the linear 2..12 value and stores it as 16-bit fixed point: fraction 1 gives
			// 12, then 6, then floatToFixed16(6).
			return FixedPoint.floatToFixed16 (super.fractionToValue (fraction) / 2.0f);
		}

		@Override
		public final float valueToFraction (final float value) {
			// Reverses fractionToValue: the fixed value is read back as a float, truncated to an
			// int and doubled, so a stored 6 maps to the position of 12 stages.
			final var stages16 = (int) FixedPoint.fixed16ToFloat ((int) value);
			return valueToPosition (stages16 << 1);
		}
	}

}
