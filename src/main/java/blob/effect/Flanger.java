/*
 * Builds the Flanger page. On reset it binds the LFO mode enum, LFO speed, stereo toggles, depth,
 * regeneration, emulation and a manual speed, then publishes a combined speed model that changes
 * source with the LFO mode. ManualSpeedParam scales a 0 to 1 fraction to 0 to 256 for the manual
 * speed display. lfoMode and lfoSpeed are built first because the SwitchedValue reads both.
 */
package blob.effect;

import blob.base2.IntMatchBinding;
import blob.buffer.FixedPoint;
import blob.derived.SwitchedValue;
import blob.format.Formats;
import blob.model3.Model;
import blob.rack2.ModuleCategory;
import blob.rack4.Rack;
import blob.scale.BaseScale;
import blob.modules5.ModulePage;

public final class Flanger extends ModulePage<Rack<?>> {
  public Flanger(Rack<?> bank) {
    super(bank);
  }

  @Override
  public final String getModuleName() {
    return "Flanger";
  }

  @Override
  public final ModuleCategory getCategory() {
    return ModuleCategory.MODULATION;
  }

  @Override
  public final void reset() {
    // Mode indexes run 0 to 4 in list order, so Manual is index 4; the default is Sine.
    final Model lfoMode = bank.params[0].bindEnum("LFO", new String[] {
        "Sine",
        "Half top sine",
        "Half bottom sine",
        "Triangle",
        "Manual"
    }, 0);

    setParam("lfoMode", lfoMode);

    final Model lfoSpeed = bank.params[2].createFloat("LFO speed");
    setParam("lfoSpeed", lfoSpeed);

    setParam("stereoSplit", bank.params[1].toggleBinding("Stereo split", 1));
    setParam("stereoSpread", bank.params[4].toggleBinding("Stereo spread", 1));

    setParam("depth", bank.params[3].createFloat("Depth"));
    setParam("regenerate", bank.params[5].createFloat("Regenerate"));

    // The default index 1 selects Vintage.
    setParam("emulation", bank.params[11].bindEnum("Emulation", new String[] {
        "Ambient",
        "Vintage",
        "Wild"
    }, 1));

    // The manual speed reaches the page only through the speed switch below; it has no key of its
    // own.
    final Model manualSpeed = bank.params[12].floatBinding(new ManualSpeedParam());

    // lfoSpeed is the primary source here, and it is also registered separately under lfoSpeed.
    final SwitchedValue speed = new SwitchedValue<>(lfoSpeed);

    // in "Manual" LFO mode the speed follows the manual speed parameter
    speed.setSecondary(new IntMatchBinding(lfoMode, FixedPoint.floatToFixed16(4.0f)), manualSpeed);

    setParam("speed", speed);
  }

  /**
   * Scale for the manual speed knob. Every conversion multiplies or divides by 256, so a fraction
   * of 0.5 maps to 128 and displays as "128 ms".
   */
  public static final class ManualSpeedParam extends BaseScale {
    ManualSpeedParam() {
      super(1.0f/256.0f);
    }

    @Override
    public float fractionToValue(float fraction) {
      return fraction * 256.0f + 0.0f;
    }

    @Override
    public float valueToFraction(float value) {
      return value / 256.0f;
    }

    @Override
    public float valueToPosition(float value) {
      return value / 256.0f;
    }

    @Override
    public float fractionToRaw(float fraction) {
      return fraction * 256.0f + 0.0f;
    }

    @Override
    public String formatValue(float fraction) {
      return formatNumber(fraction) + " ms";
    }

    @Override
    public String formatNumber(float fraction) {
      // The scaled value is formatted with zero decimals, so a fraction of 0.25 gives 64.
      return Formats.formatDecimal(fraction * 256.0f + 0.0f, 0, false);
    }

    @Override
    public String getUnit() {
      return "Manual speed";
    }
  }
}
