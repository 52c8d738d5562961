/*
 * Provides the shared parameter layout for the SMR reverbs. reset binds slots 0 to 5 and 10 to 23
 * into the fields declared by ReverbModel and registers each one by key, leaving slots 6 to 9 for
 * subclasses. Subclasses call super.reset first and then bind their extra slots. createDecayParam
 * is the hook for changing the decay scale, and the nested range classes fix bounds and display
 * text for the cut filters, echoes, diffusion and levels.
 */
package blob.effect;

import blob.format.Formats;
import blob.range.DbRange;
import blob.range.FreqRange;
import blob.range.IntRange;
import blob.range.LogScaleRange;
import blob.rack4.Rack;

public abstract class ReverbBase extends ReverbModel {

  protected ReverbBase(Rack<?> bank) {
    super(bank);
  }

  @Override
  public void reset() {
    lowCut = bank.params[0].floatBinding(new ReverbLoCutParam());
    setParam("lc", lowCut);

    highCut = bank.params[1].floatBinding(new ReverbHiCutParam());
    setParam("hi", highCut);

    preDelay = bank.params[2].sliderBinding("Predelay", 0, 170, 1, false, " ms", 0, 0.5f);
    setParam("pDly", preDelay);

    // The decay range comes from createDecayParam so a subclass can replace it. The default runs
    // from 100 to 10000 on a log scale.
    decay = bank.params[3].floatBinding(createDecayParam());
    setParam("decay", decay);

    // An anonymous ReverbHiCutParam reuses the 2000–20000 bounds under the HF decay label. This
    // subclass is why ReverbHiCutParam is not final.
    hfDecay = bank.params[4].floatBinding(new ReverbHiCutParam() {
      @Override
      public String getUnit() {
        return "HF decay";
      }
    });
    setParam("hfDecay", hfDecay);

    hfSlope = bank.params[5].sliderBinding("HF Slope", 1, 10, 0.1f, false, "", 1, 0.5f);
    setParam("hfSlope", hfSlope);

    // Both echo taps share EchoTimeParam, and both echo levels share EchoLevelParam; they differ
    // only in label.
    echo1 = bank.params[10].floatBinding(new EchoTimeParam("Echo 1"));
    setParam("echo1", echo1);

    echo1Level = bank.params[11].floatBinding(new EchoLevelParam("Echo 1 Level"));
    setParam("echo1Level", echo1Level);

    echo2 = bank.params[12].floatBinding(new EchoTimeParam("Echo 2"));
    setParam("echo2", echo2);

    echo2Level = bank.params[13].floatBinding(new EchoLevelParam("Echo 2 Level"));
    setParam("echo2Level", echo2Level);

    bodyDiffusion = bank.params[14].floatBinding(
        new DiffusionParam("Body Diffusion"));
    setParam("bodyDiffusion", bodyDiffusion);

    tailDiffusion = bank.params[15].floatBinding(
        new DiffusionParam("Tail Diffusion"));
    setParam("tailDiffusion", tailDiffusion);

    modDepth = bank.params[16].createFloat("Mod Depth");
    setParam("modDepth", modDepth);

    modSpeed = bank.params[17].createFloat("Mod Speed");
    setParam("modSpeed", modSpeed);

    // LF Decay and Color take the same slider arguments, with bounds -10 and 5.
    lfDecay = bank.params[18].sliderBinding("LF Decay", -10, 5, 0.1f,
        false, "", 1, 0);
    setParam("lfDecay", lfDecay);

    lfXOver = bank.params[19].floatBinding(new LfXOverParam());
    setParam("lfXOver", lfXOver);

    color = bank.params[20].sliderBinding("Color", -10, 5, 0.1f, false,
        "", 1, 0);
    setParam("color", color);

    colorFreq = bank.params[21].floatBinding(new ColorFreqParam());
    setParam("colorFreq", colorFreq);

    // Reflection and decay levels reuse the echo level scale, so they also read Off at position
    // 0.0.
    refLevel = bank.params[22].floatBinding(new EchoLevelParam("Refl. Level"));
    setParam("refLevel", refLevel);

    decayLevel = bank.params[23].floatBinding(new EchoLevelParam("Decay Level"));
    setParam("decayLevel", decayLevel);
  }

  protected LogScaleRange createDecayParam() {
    return new LogScaleRange(100, 10000, "Decay");
  }

  /**
   * Diffusion scale from 0 to 20 under the caller's label. SmrHallReverb also uses it for
   * Diffusion and Ref Detail.
   */
  protected static final class DiffusionParam extends IntRange {
    public DiffusionParam(String unit) {
      super(0, 20, 0.5f, "", 0, unit, 0.5f);
    }
  }

  /**
   * Level scale from -40 to 0. A position of exactly 0.0 displays Off; any other position uses the
   * DbRange text.
   */
  static final class EchoLevelParam extends DbRange {
    public EchoLevelParam(String label) {
      super(label, -40, 0, 0.1f, 1);
    }

    @Override
    public String formatValue(float pos) {
      return pos == 0.0f ? "Off" : super.formatValue(pos);
    }
  }

  /**
   * Echo time from 20 to 170 with an " ms" suffix, capped at the same 170 as predelay.
   */
  static final class EchoTimeParam extends IntRange {
    public EchoTimeParam(String label) {
      super(20, 170, 1, " ms", 0, label, 0.5f);
    }
  }

  public static final class ReverbLoCutParam extends FreqRange {

    public ReverbLoCutParam() {
      super(20, 400);
    }

    /**
     * The fraction is converted to a raw frequency once for the Off test. The bottom of the range,
     * exactly 20, reads Off, and a raw 150 reads "150 Hz".
     */
    @Override
    public String formatValue(float fraction) {
      final float raw = fractionToRaw(fraction);

      if (raw == 20) {
        return "Off";
      } else if (raw < 1000) {
        return Formats.formatDecimal(fractionToRaw(fraction), 0, false) + " Hz";
      } else {
        return Formats.formatDecimal(fractionToRaw(fraction) / 1000, 2, false) + " kHz";
      }
    }

    @Override
    public String getUnit() {
      return "Lo-Cut";
    }
  }

  public static final class LfXOverParam extends FreqRange {
    public LfXOverParam() {
      super(20, 1000);
    }

    @Override
    public String getUnit() {
      return "LF XOver";
    }
  }

  public static final class ColorFreqParam extends FreqRange {
    public ColorFreqParam() {
      super(500, 15000);
    }

    @Override
    public String getUnit() {
      return "Color Freq";
    }
  }

  public static class ReverbHiCutParam extends FreqRange {

    public ReverbHiCutParam() {
      super(2000, 20000);
    }

    @Override
    public String getUnit() {
      return "Hi-Cut";
    }
  }

}
