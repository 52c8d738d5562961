package blob.knobs;

import blob.ek.LinearAxis;

/**
 * Threshold axis of a dual detector or stereo limiter: -40 to 0 dB in 0.5 dB steps, starting at
 * the top, like the threshold of the ratio compressor beside them.
 */
public final class DetectorThreshold extends LinearAxis {
  public DetectorThreshold() {
    super(-40, 0, 0.5f, " dB", 1, "Thr", 1.0f);
  }
}
