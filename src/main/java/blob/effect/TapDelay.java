/*
 * Builds the stereo tap delay page. On reset it binds slots 0 to 9 to filter, feedback filter,
 * scatter, link, tap time, feedback and width models, and the nested range classes set the bounds
 * and display of the filters, feedback slope and tap times. The name and category come from
 * TapDelayBase.
 */
package blob.effect;

import blob.format.Formats;
import blob.range.FreqRange;
import blob.range.IntRange;
import blob.range.LogRange;
import blob.range.LogScaleRange;
import blob.rack4.EffectRack;
import blob.rack4.Rack;

public final class TapDelay extends TapDelayBase<Rack<?>> {

  /**
   * The constructor accepts only an EffectRack; EffectRack.findModule builds this page for option
   * 10.
   */
  public TapDelay(EffectRack bank) {
    super(bank);
  }

  @Override
  public final void reset() {
    setParam("lc", bank.params[0].floatBinding(new TapDelayLowcutParam()));
    setParam("hi", bank.params[1].floatBinding(new TapDelayHighcutParam()));
    setParam("fbF", bank.params[2].floatBinding(new FbFreqParam()));
    setParam("fbS", bank.params[3].floatBinding(new FbSlopeParam()));
    setParam("sc", bank.params[4].toggleBinding("Scatter", 1));

    // Link Tap sits on slot 6, between the left tap time on slot 5 and the right tap time on slot
    // 7.
    setParam("lt", bank.params[6].toggleBinding("Link Tap", 1));

    setParam("tl", bank.params[5].floatBinding(new TapTimeParam("L")));
    setParam("tr", bank.params[7].floatBinding(new TapTimeParam("R")));

    setParam("fbk", bank.params[8].createFloat("Feedback"));
    setParam("w", bank.params[9].createFloat("Width"));
  }

  /**
   * The low cut is bounded to 20–8000.
   */
  public static final class TapDelayLowcutParam extends FreqRange {

    public TapDelayLowcutParam() {
      super(20, 8000);
    }

    @Override
    public String getUnit() {
      return "Lowcut";
    }
  }

  public static final class TapDelayHighcutParam extends FreqRange {

    public TapDelayHighcutParam() {
      super(400, 20000);
    }

    @Override
    public String getUnit() {
      return "Highcut";
    }
  }

  public static final class FbFreqParam extends FreqRange {

    public FbFreqParam() {
      super(1000, 20000);
    }

    @Override
    public String getUnit() {
      return "FB Freq";
    }
  }

  /**
   * Whole-number slope from 1 to 10. formatValue adds no unit, so a raw 7 shows just "7".
   */
  public static final class FbSlopeParam extends IntRange {
    public FbSlopeParam() {
      super(1, 10, 1.0f, "", 0, "FB Slope", 0.5f);
    }

    @Override
    public String formatValue(float fraction) {
      return formatNumber(fraction);
    }

    @Override
    public String formatNumber(float fraction) {
      return Formats.formatDecimal(fractionToRaw(fraction), 0, false);
    }
  }

  /**
   * Log-scaled tap time from 5 to 1360 ms, with each instance labelled by side. The 1355 in the
   * last argument is the width of that span.
   */
  public static final class TapTimeParam extends LogRange {
    private final String label;

    public TapTimeParam(String label) {
      super(5.0d, 1360.0d, LogScaleRange.logIndex(5.0d), LogScaleRange.logIndex(1360.0d),
          1.0f/1355.0f);

      this.label = label;
    }

    @Override
    public String getUnit() {
      return "Time " + label;
    }

    @Override
    public String formatValue(float fraction) {
      return formatNumber(fraction) + " ms";
    }

    @Override
    public String formatNumber(float fraction) {
      // Formats with zero decimals, so a raw 250 shows as "250 ms" through formatValue.
      return Formats.formatDecimal(fractionToRaw(fraction), 0, false);
    }

    @Override
    public int getDigits() {
      return 3;
    }
  }
}
