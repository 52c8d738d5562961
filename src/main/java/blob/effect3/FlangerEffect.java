/*
 * Defines the flanger module. reset binds a four-entry preset choice and five controls to plugin
 * parameters of the shared bank through getParam. The offset control maps through its own curve
 * class. The "rate", "width", "offset" and "feedback" paths are the same ones the chorus asks for,
 * so within one bank both modules get the same cached binding.
 */
package blob.effect3;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.rack2.ModuleCategory;
import blob.format.Formats;
import blob.scale.BaseScale;
import blob.effect3.ReverbEffect.ReverbParams;

public final class FlangerEffect extends EffectModule {
  @Override
  public final void reset() {
    setParam("presets", bank.getParam("type").integerBinding(new ChoiceScale("Preset", new TextChoice[] {
      new TextChoice("1", 0, 0),
      new TextChoice("2", 1, 1),
      new TextChoice("3", 2, 2),
      new TextChoice("4", 3, 3),
    })));
    setParam("rate", bank.getParam("rate").sliderBinding("Rate", 0.01f, 10, 100f, true, " Hz", 2, 0));
    setParam("range", bank.getParam("range").sliderBinding("Range", 0, 100, 1f, false, " %", 0, 0));
    setParam("width", bank.getParam("width").sliderBinding("Width", 0, 100, 1f, false, " %", 0, 0));
    setParam("offset", bank.getParam("offset").floatBinding(new FlangerOffsetCurve()));
    setParam("feedback", bank.getParam("feedback").sliderBinding("Feedback", 0, 95, 1f, false, " %", 0, 0));
  }

  /**
   * fractionToRaw runs from about 0.350 at fraction 0 to 3.000 at 1. valueToPosition is a
   * logarithmic fit that takes 3 back to about 0.9997 and 0.35 to about 0, so it only
   * approximately inverts the curve.
   */
  static final class FlangerOffsetCurve extends BaseScale {
    public FlangerOffsetCurve() {
      super(0.005f);
    }

    @Override
    public final float valueToPosition(float v) {
      return (float)(0.4885297418 + 0.4652676418 * Math.log(v));
    }

    @Override
    public final float fractionToRaw(float normalized) {
      return (float)(-0.01563009304 + 0.3658727765 * Math.pow(8.322729852, normalized) + -0.02951470188 * normalized);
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
      // Formats the same curve value as formatNumber, but as elapsed time.
      return Formats.formatElapsed(fractionToRaw(normalized));
    }
  }

  @Override
  public final String getModuleName() {
    return "Flanger";
  }

  @Override
  public final ModuleCategory getCategory() {
    return ModuleCategory.MODULATION;
  }

  public FlangerEffect(ReverbParams bank) {
    super(bank);
  }
}
