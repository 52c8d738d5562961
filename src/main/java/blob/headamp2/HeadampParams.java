package blob.headamp2;

import blob.format.Formats;
import blob.mixer37.MicInput;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.paths.EventRouter;

/**
 * One headamp of the compact OSC rack mixers, at "/headamp/NN/gain" and "/headamp/NN/phantom"
 * (NN counted from 01). A mic preamp has phantom power and the head-amp gain scale (-12..+60 dB,
 * the "headamp" scale); a line input has no phantom switch and the line gain scale (-12..+20 dB,
 * the "l" scale).
 */
public final class HeadampParams extends MicInput {

	/** The headamp number the console counts from 0 (the path uses it plus one). */
	public final int source;

	/** Whether the headamp is a mic preamp, with phantom power. */
	public final boolean micPreamp;

	public HeadampParams(MixerBase<?> mixer, EventRouter controller, int source, boolean micPreamp) {
		this.source = source;
		this.micPreamp = micPreamp;
		final String path = "/headamp/" + Formats.twoDigits(source + 1);

		final Model<Float> gain = mixer.adapterFactory.forFloat(path + "/gain", 0F,
				micPreamp ? mixer.meters.getScale("headamp") : mixer.meters.getScale("l"));
		setGain(gain);
		controller.addHandler(gain);

		if (micPreamp) {
			final Model<Boolean> phantom = mixer.adapterFactory.forBoolean(path + "/phantom", false);
			setPhantom(phantom);
			controller.addHandler(phantom);
		}
	}
}
