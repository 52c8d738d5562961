/*
 * Delay control whose position mapping is delegated to a swappable base scale. It starts with the
 * millisecond base, and setDelayModel swaps in a feet, off or samples base. Each nested base
 * multiplies the displayed amount by a unit factor before its linear min-to-range mapping, and
 * divides by that factor on the way back, so both directions stay inverse. Text comes from
 * DelayParam's own fractionToRaw with two decimals and " ms".
 */
package blob.om;

import blob.rhythm.MathUtil;
import blob.format.Formats;
import blob.ek.DelegatingConverter;
import blob.ek.LinearAxis;
import blob.ek.LinearScale;

public final class DelayParam extends DelegatingConverter {
  static class DelayBaseParam extends LinearScale {
    @Override
    public float valueToFraction(float value) {
      return MathUtil.clamp01((value - min) / range);
    }

    @Override
    public float fractionToValue(float value) {
      return MathUtil.clamp01(value) * range + min;
    }

    @Override
    public String formatValue(float value) {
      return null;
    }

    @Override
    public String formatNumber(float value) {
      return null;
    }

    public DelayBaseParam(float low, float high, float gridValue) {
      super(low, high, gridValue);
    }
  }

  static final class DelayOffParam extends LinearAxis {
    @Override
    public final String formatValue(float value) {
      return null;
    }

    @Override
    public final String formatNumber(float value) {
      return null;
    }

    DelayOffParam() {
      super(0.33f, 500, 2.0f / 1000);
    }
  }

  static final class DelaySamplesParam extends DelayBaseParam {
    @Override
    public final float valueToPosition(float value) {
      // Scaled by 48: a value of 10 becomes 480 before mapping, and fractionToRaw divides by 48
      // again.
      return valueToFraction(48 * value);
    }

    @Override
    public final float fractionToRaw(float value) {
      return fractionToValue(value) / 48.0f;
    }

    @Override
    public final String formatValue(float value) {
      return null;
    }

    @Override
    public final String formatNumber(float value) {
      return null;
    }

    DelaySamplesParam() {
      super(16, 500, 2.0f / 1000);
    }
  }

  static final class DelayFeetParam extends DelayBaseParam {
    @Override
    public final float valueToPosition(float value) {
      // Multiplies by 0.343 and 3.28084; fractionToRaw undoes this with 0.3048, the reciprocal of
      // 3.28084, and 0.343.
      return valueToFraction(0.343f * value * 3.28084f);
    }

    @Override
    public final float fractionToRaw(float value) {
      return fractionToValue(value) * 0.3048f / 0.343f;
    }

    DelayFeetParam() {
      super(0.38f, 500, 2.0f / 1000);
    }
  }

  static class DelayMsParam extends DelayBaseParam {
    // The underlying scale is a distance; 0.343 converts milliseconds to it.
    @Override
    public float valueToPosition(float value) {
      // For example, 100 ms becomes 34.3, which is about position 0.228 on the 0.11..150 span.
      // fractionToRaw reverses both steps back to 100.
      return valueToFraction(0.343f * value);
    }

    @Override
    public float fractionToRaw(float value) {
      return fractionToValue(value) / 0.343f;
    }

    @Override
    public String formatValue(float value) {
      return formatNumber(value) + " ms";
    }

    @Override
    public String formatNumber(float value) {
      return Formats.formatDecimal(fractionToRaw(value), 2, false);
    }

    DelayMsParam() {
      super(0.11f, 150f, 1.25f / 1000);
    }

    /**
     * Range 0 to 100 on the underlying scale, about 0 to 291.5 ms. DelayMsDefaultParam uses this
     * constructor.
     */
    protected DelayMsParam(byte zero) {
      super(0.0f, 100f, 1.0f / 1000);
    }
  }

  @Override
  public final String formatValue(float value) {
    return formatNumber(value) + " ms";
  }

  @Override
  public final String formatNumber(float value) {
    return Formats.formatDecimal(fractionToRaw(value), 2, false);
  }

  @Override
  public final String getUnit() {
    return "Delay";
  }

  public final void setDelayModel(int model) {
    // 1 selects feet, 2 off and 3 samples. 0 and every other value fall back to milliseconds, and
    // each call builds a new base.
    switch (model) {
      case 1 -> base = new DelayFeetParam();
      case 2 -> base = new DelayOffParam();
      case 3 -> base = new DelaySamplesParam();
      default -> base = new DelayMsParam();
    }
  }

  public DelayParam() {
    super(new DelayMsParam());
  }
}
