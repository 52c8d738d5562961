/*
 * Computes one band's response curve into a points array by resolving a filter type and calling
 * the matching FilterResponse method. The type comes from the curve's getOrder unless the band has
 * a type model. Gain, Q, multiplier and a log-frequency offset are then resolved from the band's
 * models or from the curve's defaults. Each computation writes into points, and a type without a
 * case leaves the array as it was. The band must have a freq model, because its scale is read
 * without a null check.
 */
package blob.equalizer4;

import blob.eqcurve.FilterResponse;
import blob.model3.Model;
import blob.scale.BaseScale;
import java.util.Arrays;

public final class BandMath {

  public static void applyBand(Band band, FilterResponse response, float[] points, int index,
      CurveFunction curveFunction) {
    // The default type comes from the curve, which may answer differently per band and index.
    int type = curveFunction.getOrder(band, index);
    // A band's own type parameter takes precedence over the curve's default
    if (band.getType() != null) {
      Model<Integer> typeModel = band.getType();
      BaseScale typeScale = band.getType().getInfo();
      float rawType = (float) typeModel.getValue();
      // The value is mapped to a fraction of its scale and back to a raw value, then truncated
      // toward zero, so a raw 4.7 becomes type 4.
      type = (int) typeScale.fractionToRaw(typeScale.valueToFraction(rawType));
    }

    // With no gain model, the curve's delta for the resolved type and index is used, which the
    // CurveFunction default makes 0.
    float gain = valueOrDefault(band.getGain(), curveFunction.getDelta(type, index));
    // A missing Q counts as 1, and that Q is the value the curve's multiplier receives.
    float q = valueOrDefault(band.getQ(), 1.0F);
    float multiplier = curveFunction.getMultiplier(type, band, index, q);
    Model<Float> freqModel;
    BaseScale freqScale;
    // fraction is kept because the scaled Linkwitz and Bessel cases take the scale and fraction
    // instead of freq, so the offset below never reaches them.
    float fraction = (freqScale = (freqModel = band.getFreq()).getInfo())
        .valueToFraction(freqModel.getValue());
    float freq = freqScale.fractionToRaw(fraction);
    float offset;
    // A nonzero offset shifts freq in decades: 1000 with offset 0.5 gives 10^3.5, about 3162, and
    // offset -1 gives 100.
    if ((offset = curveFunction.getOffset(type)) != 0.0F) {
      freq = (float) Math.pow(10.0, Math.log10(freq) + offset);
    }

    // Several types share one computation, such as 7 and 23, 11 and 36, or 0, 1, 6 and 15 for the
    // shelf.
    switch (type) {
      case 0:
      case 1:
        response.computeShelfResponse(freq, gain, q, points, multiplier);
        return;
      case 2:
        response.computeHighPassResponse(freq, points, multiplier);
        return;
      case 3:
        response.computeLowPassResponse(freq, points, multiplier);
        return;
      case 4:
        response.computeBandResponse(freq, gain, multiplier, points);
        return;
      case 5:
        response.computeNotchResponse(freq, gain, multiplier, points);
        return;
      case 6:
      case 15:
        response.computeShelfResponse(freq, gain, q, points, multiplier);

        // After the shelf, the gain is taken back off every point, so with gain 6 a point at 6
        // ends at 0.
        for (int i = 0; i < points.length; ++i) {
          points[i] -= gain;
        }
        return;
      case 7:
        response.computeHighSlopeResponse(freq, points, 6);
        return;
      case 8:
        response.computeHighSlopeResponse(freq, points, 12);
        return;
      case 9:
        response.computeHighSlopeResponse(freq, points, 18);
        return;
      case 10:
        response.computeHighSlopeResponse(freq, points, 24);
        return;
      case 11:
        response.computeSlopeResponse(freq, points, 6);
        return;
      case 12:
        response.computeSlopeResponse(freq, points, 12);
        return;
      case 13:
        response.computeSlopeResponse(freq, points, 18);
        return;
      case 14:
        response.computeSlopeResponse(freq, points, 24);
        return;
      case 16:
        // Every point is set to the gain, which gives a flat line at that level.
        Arrays.fill(points, gain);
        return;
      case 17:
        response.computeSlopeResponse(freq, points, 48);
        return;
      case 18:
        response.computeHighSlopeResponse(freq, points, 48);
        return;
      case 19:
        response.computeAllPassResponse(freq, points);
        return;
      case 20:
        response.computeBesselResponse(freq, points, 12);
        return;
      case 21:
        response.computeBesselResponse(freq, points, 18);
        return;
      case 22:
        response.computeBesselResponse(freq, points, 24);
        return;
      case 23:
        response.computeHighSlopeResponse(freq, points, 6);
        return;
      case 24:
        response.computeHighSlopeResponse(freq, points, 12);
        return;
      case 25:
        response.computeHighSlopeResponse(freq, points, 18);
        return;
      case 26:
        response.computeHighSlopeResponse(freq, points, 24);
        return;
      case 27:
        response.computeHighSlopeResponse(freq, points, 48);
        return;
      case 28:
        response.computeHighSlopeResponse(freq, points, 36);
        return;
      case 29:
        response.computeSlopeResponse(freq, points, 36);
        return;
      case 30:
        response.computeLinkwitzHighResponse(freqScale, fraction, points, 12);
        return;
      case 31:
        response.computeLinkwitzHighResponse(freqScale, fraction, points, 24);
        return;
      case 32:
        response.computeLinkwitzHighResponse(freqScale, fraction, points, 48);
        return;
      case 33:
        response.computeBesselScaledResponse(freqScale, fraction, points, 12);
        return;
      case 34:
        response.computeBesselScaledResponse(freqScale, fraction, points, 18);
        return;
      case 35:
        response.computeBesselScaledResponse(freqScale, fraction, points, 24);
        return;
      case 36:
        response.computeSlopeResponse(freq, points, 6);
        return;
      case 37:
        response.computeSlopeResponse(freq, points, 12);
        return;
      case 38:
        response.computeSlopeResponse(freq, points, 18);
        return;
      case 39:
        response.computeSlopeResponse(freq, points, 24);
        return;
      case 40:
        response.computeSlopeResponse(freq, points, 48);
        return;
      case 41:
        response.computeLinkwitzResponse(freqScale, fraction, points, 12);
        return;
      case 42:
        response.computeLinkwitzResponse(freqScale, fraction, points, 24);
        return;
      case 43:
        response.computeLinkwitzResponse(freqScale, fraction, points, 48);
        return;
      // The multiplier is scaled by 0.9 or 1.01 before the band or notch computation; with
      // multiplier 2 these give 1.8 and 2.02.
      case 50:
        response.computeBandResponse(freq, gain, multiplier * 0.9F, points);
        return;
      case 51:
        response.computeBandResponse(freq, gain, multiplier * 1.01F, points);
        return;
      case 52:
        response.computeNotchResponse(freq, gain, multiplier * 0.9F, points);
        return;
      case 53:
        response.computeNotchResponse(freq, gain, multiplier * 1.01F, points);
        return;
      // Any other type, including 44 to 49, writes nothing and leaves points unchanged.
      default:
        return;
    }
  }

  /**
   * Returns the model's value passed through its scale to a raw value, or defaultValue when the
   * model is null.
   */
  public static float valueOrDefault(Model<Float> model, float defaultValue) {
    if (model != null) {
      BaseScale scale;
      return (scale = model.getInfo()).fractionToRaw(scale.valueToFraction(model.getValue()));
    } else {
      return defaultValue;
    }
  }
}
