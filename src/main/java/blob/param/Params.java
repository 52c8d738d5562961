package blob.param;

import blob.mixer13.ParamKeys;
import blob.mixer34.Key;

/**
 * The parameter keys of {@link ParamKeys}, under the names the dynamics and output panels use
 * for them: the same Key objects, not new ones.
 */
public final class Params {
  public static final Key<Boolean> on = ParamKeys.on;
  public static final Key<Integer> mode = ParamKeys.mode;
  public static final Key<Float> gain = ParamKeys.gain;

  private Params() {
  }

  /** The keys of an inline dynamics section (input gain, threshold, attack, release). */
  public static final class Inline {
    public static final Key<Float> inGain = ParamKeys.DynamicsParams.inGain;
    public static final Key<Float> thr = ParamKeys.DynamicsParams.thr;
    public static final Key<Float> attack = ParamKeys.DynamicsParams.attack;
    public static final Key<Float> release = ParamKeys.DynamicsParams.release;

    private Inline() {
    }
  }

  public static final class Source {
    public static final Key<Integer> src = ParamKeys.SourceParams.src;

    private Source() {
    }
  }

  public static final class Meter {
    public static final Key<Integer> tap = ParamKeys.MeterParams.tap;

    private Meter() {
    }
  }
}
