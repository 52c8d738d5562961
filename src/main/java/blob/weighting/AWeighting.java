/*
 * Gives Weighting the A-weighting offset in dB for a frequency in hertz: close to 0 at 1000 Hz and
 * strongly negative at low frequencies.
 */
package blob.weighting;

public final class AWeighting extends Weighting {

	// A-weighting curve in dB, shifted by +2 dB
	@Override
	protected final double offsetAt(float f) {
		double performValue;
		performValue = 2.0D + 20D * Math.log10((Math.pow(12200D, 2D) * Math.pow(f, 4D)) / ((Math.pow (f, 2D) + Math.pow(20.6D, 2D)) * (Math.pow(f, 2D) + Math.pow(12200D, 2D)) * Math.sqrt(Math.pow(f, 2D) + Math.pow(107.7D, 2D)) * Math.sqrt(Math.pow(f, 2D) + Math.pow(737.9D, 2D))));
		return performValue;
	}

}
