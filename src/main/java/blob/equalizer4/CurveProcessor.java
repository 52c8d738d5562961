/*
 * Implements the band processing that an EQ host delegates, reading bands and the master enabled
 * switch from a Host and curve tuning from a CurveFunction. updateBand lays bands out across the
 * frequency scale and resets their gain and Q. processBand fills a response curve through BandMath
 * and reports whether the band counts as on. responseFor and attenuationFor map a band's freq and
 * gain to display positions through the given Scales.
 */
package blob.equalizer4;

import blob.timing3.BindingHelper;
import blob.dynamics2.DynamicsModule;
import blob.eqcurve.FilterResponse;
import blob.model3.Model;
import blob.scale.BaseScale;

public final class CurveProcessor implements Processor {

  private final Host host;
  private final CurveFunction curve;

  public CurveProcessor(Host host, CurveFunction curve) {
    this.host = host;
    this.curve = curve;
  }

  // Spreads band positions evenly over the lower 88% of the normalized range
  private static float scaleIndex(int index, int count) {
    return (index + 1.0F)
        / (float) count
        * 0.88F;
  }

  /**
   * Places a dynamics section's freq at the same evenly spread position that updateBand uses, then
   * refreshes its gain.
   */
  public static void updateHandle(DynamicsModule.BandSection section,
      int index, int count, Object source) {
    BindingHelper.setSnappedFloat(section.getFreq(), scaleIndex(index, count), source);
    BindingHelper.refreshFloat(section.getGain(), source);
  }

  public final void updateAll(Object source) {
    Band[] bands = this.host.getBands();

    for (int i = 0; i < bands.length; ++i) {
      this.updateBand(bands[i], i, source);
    }
  }

  @Override
  public final void updateBand(Band band, int index, Object source) {
    Band[] bands = this.host.getBands();
    if (band.getFreq() != null) {
      BaseScale scale = band.getFreq().getInfo();
      // With 4 bands, index 0 goes to fraction 0.22 of the freq scale and index 3 to 0.88.
      float value = scale.fractionToValue(scaleIndex(index, bands.length));
      band.getFreq().setValue(Float.valueOf(value), source);
    }

    BindingHelper.setNormalizedFloat(band.getGain(), 0.0F, source);
    if (band.getQ() == null) {
      return;
    }

    // Q is reset to its scale's default value read as a fraction; a band without Q stops after the
    // gain reset.
    BaseScale scale = band.getQ().getInfo();
    band.getQ().setValue(scale.fractionToValue(
        scale.getValue()), source);
  }

  @Override
  public final float responseFor(Scales scales, Band band, int index) {
    Model<Float> freqModel = band.getFreq();
    BaseScale scale = freqModel.getInfo();
    float freq = scale.fractionToRaw(
        scale.valueToFraction((float) freqModel.getValue()));

    return scales.getSecondaryScale().valueToPosition(freq);
  }

  @Override
  public final float attenuationFor(Scales scales, Band band, int index) {
    Model<Float> gain = band.getGain();
    // A band without gain sits at 0.95. Otherwise the gain's primary-scale position is inverted,
    // so position 0.25 gives 0.75.
    if (gain == null) {
      return 0.95F;
    }

    BaseScale scale = gain.getInfo();
    float raw = scale.fractionToRaw(
        scale.valueToFraction((float) gain.getValue()));
    return 1.0F - scales.getPrimaryScale().valueToPosition(raw);
  }

  @Override
  public final CurveFunction getCurve() {
    return this.curve;
  }

  @Override
  public final boolean processBand(FilterResponse response, float[] points, Band band,
      int index, boolean fallback) {
    BandMath.applyBand(band, response, points, index, this.curve);
    Model<Boolean> enabled;
    // The curve is written either way. When the host's switch exists and is off, the caller's
    // fallback is returned; otherwise a band with no enabled model counts as on.
    if ((enabled = this.host.getEnabled()) != null && !enabled.getValue()) {
      return fallback;
    } else {
      return (enabled = band.getEnabled()) == null || enabled.getValue();
    }
  }

  public interface Host {

    Band[] getBands();

    Model<Boolean> getEnabled();
  }
}
