/*
 * Computes equalizer curves in decibels over a fixed set of frequencies. Each compute method fills
 * a caller-supplied array over size points from a closed-form formula, and sumMagnitudes adds the
 * enabled band arrays into one response. Frequencies are either log-spaced across a scale's range
 * or taken from the caller; methods that map positions through scale need the scale-based
 * constructor.
 */
package blob.eqcurve;

import blob.equalizer4.Band;
import blob.chart.EqualizerView;
import blob.scale.BaseScale;

public class FilterResponse {

  public final float[] magnitudes;
  private final float[] frequencies;
  public final int size;
  private BaseScale scale;

  // Builds log-spaced frequencies over the scale's range, with the given number of points per decade.
  public FilterResponse(int decade, BaseScale scale) {
    this.scale = scale;
    float min = scale.fractionToRaw(0);
    float max = scale.fractionToRaw(1);
    // With min 20, max 20000 and decade 10, log10(1000)·10 = 30, so size is 31 and frequencies[i]
    // = 20·10^(i/10) ends at 20000.
    this.size = (int)Math.floor(Math.log10(max / min) * decade) + 1;
    frequencies = new float[size];
    magnitudes = new float[size];
    for (int i = 0; i < size; i++) {
      frequencies[i] = (float)(min * Math.pow(10, (double)i / decade));
      magnitudes[i] = scale.valueToPosition(frequencies[i]);
    }
  }

  /**
   * Keeps the caller's array and leaves magnitudes and scale unset, so callers supply target
   * arrays.
   */
  public FilterResponse(float[] frequencies) {
    this.frequencies = frequencies;
    this.size = frequencies.length;
    this.magnitudes = null;
  }

  /**
   * Peaks around f0 with q scaled by qScale: at f = f0 num/den becomes A2², giving exactly gainDb,
   * and far from f0 it tends to 1, i.e. 0 dB.
   */
  public final void computeShelfResponse(float f0, float gainDb, float q, float[] magnitudes, double qScale) {
    final double w0 = 2 * Math.PI * f0;
    final double x0 = w0 * w0;
    final double A2 = Math.pow(10, gainDb / 40) * Math.pow(10, gainDb / 40);
    final double Q2 = Math.pow(q * qScale, 2);
    for (int i = 0; i < size; i++) {
      final double w = 2 * Math.PI * frequencies[i];
      final double x = w * w;
      final double num = (x0 - x) * (x0 - x) + (A2 * x0 * x) / Q2;
      final double den = (x0 - x) * (x0 - x) + (x0 * x) / (Q2 * A2);
      magnitudes[i] = (float)(20 * Math.log10(Math.sqrt(num / den)));
    }
  }

  /**
   * Q multiplier shared by the low-pass, high-pass and all-pass curves, stored as the float value
   * of 0.765.
   */
  private static final double qPEQ = 0.765f;

  /**
   * num/den reduces to x / sqrt(aa² + x0·x/K2), so at f = f0 it equals Q; q = 1 gives
   * 20·log10(0.765) ≈ -2.3 dB.
   */
  public final void computeLowPassResponse(float f0, float[] magnitudes, float q) {
    double Q = qPEQ * q;
    final double w0 = 2 * Math.PI * f0;
    final double x0 = w0 * w0;
    final double K2 = Q * Q;
    final double w0q = w0 / Q;
    for (int i = 0; i < size; i++) {
      final double w = 2 * Math.PI * frequencies[i];
      final double x = w * w;
      final double aa = (x - x0);
      final double re = x * x - x0 * x;
      final double im = w0q * w * x;
      final double num = Math.sqrt(re * re + im * im);
      final double den = aa * aa + x0 * x / K2;
      magnitudes[i] = (float)(20 * Math.log10(num / den));
    }
  }

  /**
   * At f = position the value is -10·log10(2) ≈ -3.01 dB, and far above it falls about 20·gain dB
   * per decade, roughly 90 dB for depth 24.
   */
  public final void computeSlopeResponse(float position, float[] magnitudes, int depth) {
    final float gain = slopeGain(depth);
    for (int i = 0; i < size; i++) {
      magnitudes[i] = (float)(-10.0 * Math.log10(1 + Math.pow(frequencies[i] / position, 2 * gain)));
    }

  }

  /**
   * Reflects position across the scale and reads frequencies from the top down, so with ascending
   * frequencies attenuation is largest at index 0.
   */
  public final void computeHighSlopeResponse(float position, float[] magnitudes, int depth) {
    position  = scale.fractionToRaw(1-scale.valueToPosition(position));
    final float gain = slopeGain(depth);
    for (int i = 0; i < size; i++) {
      magnitudes[i] = (float)(-10.0 * Math.log10(1 + Math.pow(frequencies[size - i - 1] / position, 2 * gain)));
    }
  }

  /**
   * Position is a fraction on verticalScale, shifted by a fixed offset and converted to a raw
   * corner value.
   */
  public final void computeLinkwitzResponse(BaseScale verticalScale, float position, float[] magnitudes, int depth) {
    position  = verticalScale.fractionToRaw(position - 0.03718768f);
    float gain= 0.0f ;

    // Depths other than 12, 24 and 48 leave gain at 0, so every point is -10·log10(2) ≈ -3.01 dB.
    switch (depth){
      case 12:{gain=2.3573925f; break;}
      case 24:{gain=4.49f; break;}
      case 48:{gain=5.946626f; break;}
    }

    for (int i = 0; i < size; i++) {
      magnitudes[i] = (float)(-10.0 * Math.log10(1 + Math.pow(frequencies[i] / position, 2 * gain)));
    }
  }
  /**
   * High-side counterpart: the fraction is reflected as one minus position, shifted the other way,
   * and frequencies are read in reverse.
   */
  public final void computeLinkwitzHighResponse(BaseScale verticalScale, float position, float[] magnitudes, int depth) {
    position  = verticalScale.fractionToRaw(1.0f-position + 0.03718768f);
    float gain= 0.0f ;

    switch (depth){
      case 12:{gain=2.3573925f; break;}
      case 24:{gain=4.49f; break;}
      case 48:{gain=5.946626f; break;}
    }

    for (int i = 0; i < size; i++) {
      magnitudes[i] = (float)(-10.0 * Math.log10(1 + Math.pow(frequencies[size - i - 1] / position, 2 * gain)));
    }
  }

  /**
   * Differs from computeLinkwitzResponse only in its exponent table, which adds depth 18 and
   * raises depth 48.
   */
  public final void computeBesselScaledResponse(BaseScale verticalScale, float position, float[] magnitudes, int depth) {
    position  = verticalScale.fractionToRaw(position - 0.03718768f);
    float gain= 0.0f ;

    switch (depth){
      case 12: {gain = 2.3573925f; break;}
      case 18: {gain = 3.6129518f; break;}
      case 24: {gain = 4.49f; break;}
      case 48: {gain = 8.184663f; break;}
    }

    for (int i = 0; i < size; i++) {
      magnitudes[i] = (float)(-10.0 * Math.log10(1 + Math.pow(frequencies[i] / position, 2 * gain)));
    }
  }
  /**
   * Reflects a raw position through this.scale and reverses the frequencies like
   * computeHighSlopeResponse, with the exponent table of computeBesselScaledResponse.
   */
  public final void computeBesselResponse(float position, float[] magnitudes, int depth) {
    position  = scale.fractionToRaw(1-scale.valueToPosition(position));
    float gain= 0.0f ;

    switch (depth){
      case 12: {gain = 2.3573925f; break;}
      case 18: {gain = 3.6129518f; break;}
      case 24: {gain = 4.49f; break;}
      case 48: {gain = 8.184663f; break;}
    }

    for (int i = 0; i < size; i++) {
      magnitudes[i] = (float)(-10.0 * Math.log10(1 + Math.pow(frequencies[size - i - 1] / position, 2 * gain)));
    }
  }

  /**
   * num reduces to x0·sqrt(aa² + x0·x/K2), so the ratio is x0 over that root and again equals Q at
   * f = f0.
   */
  public final void computeHighPassResponse(float f0, float[] magnitudes, float q) {
    double Q = qPEQ * q;
    final double w0 = 2 * Math.PI * f0;
    final double x0 = w0 * w0;
    final double x02 = x0*x0;
    final double K2 = Q * Q;
    final double c = -(w0 * x0) / Q;
    for (int i = 0; i < size; i++) {
      final double w = 2 * Math.PI * frequencies[i];
      final double x = w * w;
      final double aa = (x - x0);
      final double re = x02 - x0 * x;
      final double im = c * w;
      final double num = Math.sqrt(re * re + im * im);
      final double den = aa * aa + x0 * x / K2;
      magnitudes[i] = (float)(20 * Math.log10(num / den));
    }
  }

  /**
   * The low-pass magnitude with q fixed at 1, doubled in decibels: about -4.65 dB at f0.
   */
  public final void computeAllPassResponse(float f0, float[] magnitudes) {
    final double w0 = 2 * Math.PI * f0;
    final double x0 = w0 * w0;
    final double K2 = qPEQ * qPEQ;
    final double w0q = w0 / qPEQ;
    for (int i = 0; i < size; i++) {
      final double w = 2 * Math.PI * frequencies[i];
      final double x = w * w;
      final double aa = (x - x0);
      final double re = x * x - x0 * x;
      final double im = w0q * w * x;
      final double num = Math.sqrt(re * re + im * im);
      final double den = aa * aa + x0 * x / K2;
      magnitudes[i] = 2 * (float)(20 * Math.log10(num / den));
    }
  }

  /**
   * A2 here is 10^(g/40), the square root of gainDb's amplitude, and Q is 0.8·q; the result is
   * clamped between 0 and gainDb.
   */
  public final void computeBandResponse(float f0, float gainDb, float q, float[] magnitudes) {
    final double w0 = 2 * Math.PI * f0;
    final double A2 = Math.pow(10, gainDb / 40);
    {
      final double Q = (double) 0.8f * q;
      final double Q2 = Q * Q;
      final double x0 = w0 * w0;
      final double a = (A2 / Q2 - A2 * A2 - 1) * x0;
      final double b = (1 - A2) * (A2 * Math.sqrt(A2) / Q);
      final double x0x = x0 * w0;
      final double ax0 = (A2 / Q2) * x0;
      for (int i = 0; i < size; i++) {
        final double w = 2 * Math.PI * frequencies[i];
        final double x = w * w;
        final double re = A2 * (A2 * (x0 * x0 + x * x) + x * a);
        final double im = b * (x0x * w + w0 * x * w);
        final double num = Math.sqrt(re * re + im * im);
        final double den = (x0 - A2 * x) * (x0 - A2 * x) + ax0 * x;
        magnitudes[i] = (float)(20 * Math.log10(num / den));

      }
      clampToLimit(magnitudes, gainDb);
    }
  }

  public final void computeNotchResponse(float f0, float gainDb, float q, float[] magnitudes) {
    final double w0 = 2 * Math.PI * f0;
    final double A2 = Math.pow(10, gainDb / 40);
    {
      final double Q = (double) 0.8f * q;
      final double Q2 = Q * Q;
      final double x0 = w0 * w0;
      final double a = (A2 / Q2 - A2 * A2 - 1) * x0;
      final double b = (1 - A2) * (A2 * Math.sqrt(A2) / Q);
      final double x0x = x0 * w0;
      final double ax0 = (A2 / Q2) * x0;
      for (int i = 0; i < size; i++) {
        final double w = 2 * Math.PI * frequencies[i];
        final double x = w * w;
        final double re = A2 * (A2 * (x0 * x0 + x * x) + x * a);
        final double im = b * (x0x * w + w0 * x * w);
        final double num = Math.sqrt(re * re + im * im);
        // The only change from computeBandResponse: A2 scales x0 here instead of x.
        final double den = (A2 * x0 - x) * (A2 * x0 - x) + ax0 * x;
        magnitudes[i] = (float)(20 * Math.log10(num / den));
      }
      clampToLimit(magnitudes, gainDb);
    }
  }

  /**
   * Keeps each point between 0 and gainDb: for gainDb 6, 7.2 becomes 6 and -0.5 becomes 0; gainDb
   * 0 turns every point into 0.
   */
  private void clampToLimit(float[] magnitudes, float gainDb) {
    if (gainDb > 0) {
      for (int i = 0; i < size; i++)
        magnitudes[i] = Math.max(0, Math.min(gainDb, magnitudes[i]));
    } else {
      for (int i = 0; i < size; i++)
        magnitudes[i] = Math.min(0, Math.max(gainDb, magnitudes[i]));
    }
  }

  /**
   * Each section's magnitudes must hold at least response.length values; with no enabled sections
   * every point is 0.
   */
  public void sumMagnitudes(EqualizerView.BandPoint[] sections, float[] response, Band[] bands) {
    for (int i = 0; i < response.length; i++) {
      response[i] = 0;
      for (BandState section : sections) {
        if (section.enabled) {
          response[i] += section.magnitudes[i];
        }
      }
    }
  }

  /**
   * Exponent for the slope curves by depth; any unlisted depth falls back to 4.49, the depth-24
   * value.
   */
  private static float slopeGain(int depth) {
    switch (depth) {
      case 48:
        return 8.184663f;
      case 36:
        return 5.5f;
      case 24:
        return 4.49f;
      case 18:
        return 3.485f;
      case 12:
        return 2.47f;
      case 6:
        return 1.3999f;
      default:
        return 4.49f;
    }
  }
}
