/*
 * Supplies the scale objects for one mixer session's channel parameters. Each create method builds
 * a new scale with its range, suffix, name and default position. Some return null where this mixer
 * has no such parameter. Several call another factory, so two parameters share one definition. The
 * constructor hands the session to ChartScales and then registers extra scales under short keys in
 * the inherited scalesByName, while mixParam and bandThreshold are built once per instance.
 */
package blob.om;

import blob.scale.BaseScale;
import blob.scale.LabeledScale;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.equalizer4.FilterFactory;
import blob.sends.SendPoint;
import blob.ek.ChartScales;
import blob.ek.LabeledAxis;
import blob.ek.LinearAxis;
import blob.ek.NumericScale;
import blob.ep.DecibelAxis;
import blob.sessions.MixerSession;

public final class ChannelConfig extends ChartScales {
  @Override
  public final LabeledScale createTertiary() {
    // The icon list depends on the owner's model, so it is rebuilt from scaleOwner.model on every
    // call.
    return new IconParam(scaleOwner.model);
  }

  @Override
  public final BaseScale createLevelScale() {
    return new DecibelAxis.DecibelRuler();
  }

  @Override
  public final BaseScale createSpareScale() {
    // Null marks a parameter this mixer does not have, as with the long delay and side scales
    // below, so callers must accept null.
    return null;
  }

  @Override
  public final BaseScale createDelayTime() {
    // Millisecond delay on the 0 to 100 underlying range, which reaches about 291.5 ms.
    return new DelayMsDefaultParam();
  }

  @Override
  public final BaseScale createLongDelayScale() {
    return null;
  }

  @Override
  public final BaseScale createSideScale() {
    return null;
  }

  @Override
  public final LabeledScale createPan() {
    return new PanParam();
  }

  @Override
  public final BaseScale createLowCutFreq() {
    // The last argument, 0.0, puts the default at the bottom of the range, 20 Hz.
    return new LabeledAxis(20, 2000, 640, " Hz", 0, "Lowcut", 0.0f);
  }

  @Override
  public final BaseScale createCompThreshold() {
    return new LinearAxis(-80, 0, 0.5f, " dB", "Thr", 1.0f);
  }

  @Override
  public final BaseScale createGateRange() {
    // Gate range uses the depth scale that prints ∞ at its top position.
    return new InfiniteDepthParam();
  }

  @Override
  public final BaseScale createGateAttack() {
    return new LinearAxis(0, 120, 1, " ms", 0, "Attack", 0.5f);
  }

  @Override
  public final BaseScale createGateHold() {
    return new LabeledAxis(1, 1000, 500, " ms", 0, "Hold", 0.5f);
  }

  @Override
  public final BaseScale createGateRelease() {
    return new LabeledAxis(4, 4000, 100, " ms", 0, "Release", 0.5f);
  }

  @Override
  public final BaseScale createEqGain() {
    return new GainParam();
  }

  @Override
  public final BaseScale createFreqScale() {
    return new FreqParam();
  }

  @Override
  public final BaseScale createQValue() {
    return new QParam();
  }

  @Override
  public final BaseScale createTrim() {
    return new LinearAxis(-18, 18, 0.1f, " dB", 1, "Trim", 0.5f);
  }

  @Override
  public final BaseScale createGateThreshold() {
    return new LinearAxis(-60, 0, 0.5f, " dB", 1, "Thr", 1.0f);
  }

  @Override
  public final NumericScale createCompMix() {
    return new LinearAxis(0, 100, 1, " %", 0, "Mix", 1.0f);
  }

  @Override
  public final BaseScale createCompGain() {
    LinearAxis axis = new LinearAxis(-6, 12, 0.5f, " dB", 1, "Gain", 0.0f);
    // The axis starts at position 0.0 (-6 dB). Resetting it to the position of 0 dB puts the
    // default a third of the way up the -6..12 span, about 0.333 if the mapping is linear.
    axis.value = axis.valueToPosition(0);
    return axis;
  }

  @Override
  public final BaseScale createCompRatio() {
    return new ExtraParam();
  }

  @Override
  public final BaseScale createCompKnee() {
    return new LinearAxis(0, 5, 1, "", 0, "Knee", 0.0f);
  }

  @Override
  public final BaseScale createCompAttack() {
    // Same definition as the gate attack, but each call returns a separate object.
    return createGateAttack();
  }

  /** This mixer has no wider gain range: the wide gain is the gain scale. */
  @Override
  public final BaseScale createWideGain() {
    return createGain();
  }

  @Override
  public final BaseScale getDefaultHold() {
    return createGateHold();
  }

  @Override
  public final BaseScale createCompRelease() {
    return createGateRelease();
  }

  @Override
  public final BaseScale createGain() {
    // Gain starts at the bottom, -2.5 dB, and createWideGain returns this scale too.
    return new LinearAxis(-2.5f, 45, 2.5f, " dB", 1, "Gain", 0.0f);
  }

  /**
   * Mix from 0 to 125 percent, defaulting to 100, held as one instance per config.
   */
  public final BaseScale mixParam = new MixParam();

  /**
   * Threshold of a multiband dynamics band (dynamics6.MultiBand): -80..0 dB in 0.5 dB steps like
   * the compressor threshold, default at the top.
   */
  public final BaseScale bandThreshold = new LinearAxis(-80, 0, 0.5f, " dB", "Thr", 1.0f);

  public ChannelConfig(MixerSession session) {
    super(session);
    scalesByName.put("wid", new WidthParam());
    // Highcut runs from 50 Hz to 20 kHz with its default at the top, the opposite end from the
    // lowcut default.
    scalesByName.put("PhcF", new LabeledAxis(50.0f, 20000.0f, 800.0f, " Hz", 0, "Highcut", 1.0f));
    // Four low-cut type choices built by FilterFactory, with choice indexes 0 to 3 in list order.
    scalesByName.put(
        "pLc",
        new ChoiceScale(
            "Type",
            new TextChoice[] {
              FilterFactory.createFilter(7, 0),
                    FilterFactory.createFilter(8, 1),
                    FilterFactory.createFilter(9, 2),
                    FilterFactory.createFilter(10, 3)
            }));
    scalesByName.put(
        "pHc",
        new ChoiceScale(
            "Type",
            new TextChoice[] {
              FilterFactory.createFilter(11, 0), FilterFactory.createFilter(12, 1),
            }));
    // Each TextChoice takes a label, a running index and a stored value. Here index and value
    // match, 0 to 3.
    scalesByName.put(
        "srcRmt",
        new ChoiceScale(
            "Remote",
            new TextChoice[] {
              new TextChoice("Off", 0, 0),
                    new TextChoice("AES50 A", 1, 1),
                    new TextChoice("AES50 B", 2, 2),
                    new TextChoice("AES50 C", 3, 3)
            }));
    scalesByName.put("bal", new LinearAxis(-6, 6, 0.1f, "", 1, "Balance", 0.5f));
    // Uses the same two send points as busToBusTap, but with the second arguments swapped.
    scalesByName.put(
        "usrTap",
        new ChoiceScale(
            "Tap", new SendPoint[] {SendPoint.of(4, 0), SendPoint.of(5, 1)}));
    scalesByName.put(
        "busToBusTap",
        new ChoiceScale(
            "Tap", new SendPoint[] {SendPoint.of(4, 1), SendPoint.of(5, 0)}));
    scalesByName.put(
        "usrLrMode",
        new ChoiceScale(
            "LR Mode",
            new TextChoice[] {
              new TextChoice("L", 0, 0), new TextChoice("R", 1, 1), new TextChoice("L+R", 2, 2)
            }));
    scalesByName.put("accent", new LinearAxis(0, 100, 5, " %", 0, "Accent", 1.0f));
    scalesByName.put(
        "scMixTap",
        new ChoiceScale(
            "Tap",
            new TextChoice[] {
              new TextChoice("In", 0, 0),
                    new TextChoice("Dynamics", 1, 1),
                    new TextChoice("Pre Fader", 2, 2),
                    new TextChoice("Post Fader", 3, 3),
                    new TextChoice("Post Eq", 4, 4),
                    new TextChoice("Post Ins 2", 5, 5)
            }));
    scalesByName.put(
        "scChTap",
        new ChoiceScale(
            "Tap",
            new TextChoice[] {
              new TextChoice("In", 0, 0),
                    new TextChoice("Filter", 1, 1),
                    new TextChoice("Tap 3", 2, 2),
                    new TextChoice("Tap 4", 3, 3),
                    new TextChoice("Tap 5", 4, 4),
                    new TextChoice("Pre fader", 5, 5),
                    new TextChoice("Post fader", 6, 6),
                    new TextChoice("Output", 7, 7)
            }));
    scalesByName.put("aw", new LinearAxis(-12.0f, 12.0f, 0.1f, "", 1, "Weight", 0.5f));
    scalesByName.put(
        "am",
        new ChoiceScale(
            "Mode",
            new TextChoice[] {
              new TextChoice("FX", 0, 0), new TextChoice("X", 1, 1), new TextChoice("Y", 2, 2)
            }));
    // Hold from 1 to 4000 ms, a wider span than the 1 to 1000 ms gate hold.
    scalesByName.put("dh", new LabeledAxis(1.0f, 4000.0f, 100.0f, " ms", 0, "Hold", 0.5f));
  }
}
