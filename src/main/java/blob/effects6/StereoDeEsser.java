/*
 * Exposes four channel ports as public fields, each with an identity source, and binds six bands
 * to band, voice and mode parameters. Group A uses ports and bands 0 and 1, and group B uses 2 and
 * 3. The fields stay null until reset has run.
 */
package blob.effects6;

import blob.binding3.FloatProperty;
import blob.channel8.AbstractChannel;
import blob.rack2.ModuleCategory;

public final class StereoDeEsser extends BaseEffect {

	/**
	 * Set from port 0 in reset; the next three fields come from ports 1, 2 and 3 in turn.
	 */
	public FloatProperty bandLoA;
	public FloatProperty bandHiA;
	public FloatProperty bandLoB;
	public FloatProperty bandHiB;

	public StereoDeEsser(AbstractChannel channel) {
		super(channel);
	}

	@Override
	public final void reset() {
		this.bandLoA = channel.getPort(0);
		// The identity lambda returns its input unchanged (0.3 gives 0.3), unlike
		// PrecisionLimiter, which sets a detector as the source.
		this.bandLoA.source = v -> v;
		this.bandHiA = channel.getPort(1);
		this.bandHiA.source = v -> v;
		this.bandLoB = channel.getPort(2);
		this.bandLoB.source = v -> v;
		this.bandHiB = channel.getPort(3);
		this.bandHiB.source = v -> v;
		setParam("loBandA", channel.eqBands[0].sliderBinding("Lo-Band", 0f, 50f, 1f, false, "", 1, 0f));
		setParam("hiBandA", channel.eqBands[1].sliderBinding("Hi-Band", 0f, 50f, 1f, false, "", 1, 0f));
		// Labels repeat between group A and group B, so only the key tells the two apart.
		setParam("loBandB", channel.eqBands[2].sliderBinding("Lo-Band", 0f, 50f, 1f, false, "", 1, 0f));
		setParam("hiBandB", channel.eqBands[3].sliderBinding("Hi-Band", 0f, 50f, 1f, false, "", 1, 0f));
		// The order of the array entries fixes the order of the choices offered.
		setParam("a", channel.eqBands[4].choiceBinding("A", new String[]{"Female", "Male"}));
		// The key is midSide but the label reads "Mode", so look it up by its key.
		setParam("midSide", channel.eqBands[5].toggleBinding("Mode", 1));
	}

	@Override
	public final String getModuleName() {
		return "Stereo DeEsser";
	}

	@Override
	public final ModuleCategory getCategory() {
		return ModuleCategory.DE_ESSER;
	}

	@Override
	public final String getTag() {
		return "wing_fx_de-s2_sm";
	}
}
