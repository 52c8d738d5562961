package blob.equalizer2;

import blob.dynamics5.EqBandBuilder;
import blob.equalizer4.Band;
import blob.equalizer4.BandEditor;
import blob.equalizer4.BandNode;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.eqcurve.FilterResponse;

/**
 * Band editor that hides the two inner bands next to an outer band whose type is one of the bypass
 * types.
 */
public final class EqualizerBypassFilter extends BandEditor {
	public EqualizerBypassFilter(EqModule module, EqBandBuilder builder) {
		// The bypass is set from the module before populate runs, and the bands are then set from
		// the builder's result.
		super(module.context.curve);
		setEnabled(module.bypassControl());
		builder.attach(module, this);
		setBands(builder.build());
	}

	@Override
	public final boolean processBand(FilterResponse response, float[] scratchBuffer, Band band, int index, boolean force) {
		super.processBand(response, scratchBuffer, band, index, force);
		BandNode[] bands = this.bands;
		// This needs at least 8 bands: indices 1 and 2 depend on the first band's type, and 5 and
		// 6 on the last band's type.
		if (bands.length >= 8 && ((index == 1 || index == 2) && isBypassBand(toBandIndex(bands[0].getType()))
				|| ((index == 5 || index == 6) && isBypassBand(toBandIndex(bands[bands.length - 1].getType()))))) {
			return false;
		} else if (!getEnabled().getValue()) {
			if (!force) {
				return false;
			}
		}
		return true;
	}

	// True for the band types that suppress the bands next to them.
	private static boolean isBypassBand(int bandIndex) {
		if (bandIndex != 27 && bandIndex != 40 && bandIndex != 32 && bandIndex != 43) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Turns the model's raw integer into its displayed number through the scale, so it can be
	 * compared with the bypass type numbers.
	 */
	private static int toBandIndex(Model<Integer> model) {
		BaseScale scale = model.getInfo();
		return (int) scale.fractionToRaw(scale.valueToFraction(model.getValue().intValue()));
	}
}
