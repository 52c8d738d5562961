/*
 * Receives a computed spectrum as a plain float array.
 */
package blob.equalizer;

public interface SpectrumListener {
	void onSpectrum(float[] result);
}
