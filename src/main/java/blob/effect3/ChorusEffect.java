/*
 * Defines the chorus module of an effect slot. reset binds each control to a plugin parameter of
 * the shared bank through getParam and stores the binding under a key with setParam. Each slider
 * call carries its range, step, unit suffix and decimals. The offset control uses its own curve
 * class to map between slider position and value.
 */
package blob.effect3;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.rack2.ModuleCategory;
import blob.format.Formats;
import blob.scale.BaseScale;
import blob.effect3.ReverbEffect.ReverbParams;

public final class ChorusEffect extends EffectModule {
  @Override
  public final void reset() {
    // The preset choice shows labels 1 to 4 against stored integers 0 to 3 on the bank's "type"
    // parameter.
    setParam("presets", bank.getParam("type").integerBinding(new ChoiceScale("Preset", new TextChoice[] {
      new TextChoice("1", 0, 0),
      new TextChoice("2", 1, 1),
      new TextChoice("3", 2, 2),
      new TextChoice("4", 3, 3),
    })));
    setParam("POLARITY", bank.getParam("polarity").toggleBinding("Polarity", 1));
    setParam("shape", bank.getParam("shape").sliderBinding("Shape", 0, 2, 0.02f, false, "", 2, 0));
    setParam("offset", bank.getParam("offset").floatBinding(new ChorusOffsetCurve()));
    setParam("feedback", bank.getParam("feedback").sliderBinding("Feedback", 0, 95, 1f, false, " %", 0, 0));
    setParam("rate", bank.getParam("rate").sliderBinding("Rate", 0.01f, 10, 100f, true, " Hz", 2, 0));
    setParam("depth", bank.getParam("depth").sliderBinding("Depth", 0, 100, 1f, false, " %", 0, 0));
    setParam("width", bank.getParam("width").sliderBinding("Width", 0, 100, 1f, false, " %", 0, 0));
  }

  /**
   * Maps a normalized fraction to an offset value with a fitted exponential: fractionToRaw gives
   * about 0.104 at fraction 0 and about 70.0 at 1. Both formatters run the fraction through it, so
   * they print the same value, either as a plain number or as elapsed time.
   */
  static final class ChorusOffsetCurve extends BaseScale {
    public ChorusOffsetCurve() {
      super(0.005f);
    }

    @Override
    public final float valueToPosition(float v) {
      // Approximates the inverse of fractionToRaw rather than solving it exactly. Value 70 gives
      // about 0.996 and value 0.104 about 0.005, so a value-to-position-to-value round trip can
      // shift slightly.
      return (float)(19.65499716 - 62.6761453 * Math.exp(-1.177682295 * Math.pow(v, 0.006731580721)));
    }

    @Override
    public final float fractionToRaw(float normalized) {
      return (float)(0.00329424712 + 0.1004069758 * Math.pow(697.5287094, normalized) + -0.02321626514 * normalized);
    }

    @Override
    public final String getUnit() {
      return "Offset";
    }

    @Override
    public final String formatNumber(float normalized) {
      return Formats.formatDecimal(fractionToRaw(normalized), 0, false);
    }

    @Override
    public final String formatValue(float normalized) {
      return Formats.formatElapsed(fractionToRaw(normalized));
    }
  }

  @Override
  public final String getModuleName() {
    return "Chorus";
  }

  @Override
  public final ModuleCategory getCategory() {
    return ModuleCategory.MODULATION;
  }

  /**
   * The bank passed here is the one reset reads its parameter bindings from.
   */
  public ChorusEffect(ReverbParams bank) {
    super(bank);
  }
}
