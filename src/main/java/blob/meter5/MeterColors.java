/*
 * Holds packed colours for the on and off states of red, yellow and green meter segments, read by
 * key from a style's values. Until `loadColors` runs, every field stays 0.
 */
package blob.meter5;

import blob.color.Colors;
import blob.dnscache.RecordCache.Values;

public final class MeterColors {
  public float redOn;
  public float redOff;
  public float yellowOn;
  public float yellowOff;
  public float greenOn;
  public float greenOff;
  /** The colour a level trace of the meter is drawn in: its green-on colour. */
  public float levels;

  public final void loadColors(Values values) {
    redOn = Colors.pack(values.getFirstItem("red-on-color"));
    redOff = Colors.pack(values.getFirstItem("red-off-color"));
    yellowOn = Colors.pack(values.getFirstItem("yellow-on-color"));
    yellowOff = Colors.pack(values.getFirstItem("yellow-off-color"));
    greenOn = Colors.pack(values.getFirstItem("green-on-color"));
    greenOff = Colors.pack(values.getFirstItem("green-off-color"));
    // Copied at load time, so a later change to `greenOn` does not carry over.
    levels = greenOn;
  }
}
