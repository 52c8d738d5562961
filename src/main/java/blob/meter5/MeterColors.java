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

  /**
   * Every colour key is read from the same record; all six are expected to be present.
   */
  public final void loadColors(Values values) {
    redOn = Colors.parseColor(values.getFirstItem("red-on-color"));
    redOff = Colors.parseColor(values.getFirstItem("red-off-color"));
    yellowOn = Colors.parseColor(values.getFirstItem("yellow-on-color"));
    yellowOff = Colors.parseColor(values.getFirstItem("yellow-off-color"));
    greenOn = Colors.parseColor(values.getFirstItem("green-on-color"));
    greenOff = Colors.parseColor(values.getFirstItem("green-off-color"));
  }
}
