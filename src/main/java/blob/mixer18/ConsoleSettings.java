/*
 * Plain data record of console channel settings, bound field by field to short labels through
 * FieldInfo. It carries gains, faders, mutes, matrix assigns, counts, raw config bytes and a
 * version string.
 */
package blob.mixer18;

import blob.devson.annotation.FieldInfo;

public class ConsoleSettings {

  @FieldInfo(label = "ism") public byte[] inputSendMix;
  @FieldInfo(label = "mg") public int mixGain;
  @FieldInfo(label = "sg") public int sendGain;
  @FieldInfo(label = "mf") public int mixFader;
  @FieldInfo(label = "sf") public int sendFader;
  @FieldInfo(label = "mm") public int mixMute;
  @FieldInfo(label = "sm") public int sendMute;
  @FieldInfo(label = "mma") public int mixMatrixAssign;
  @FieldInfo(label = "sma") public int sendMatrixAssign;
  @FieldInfo(label = "mc") public int mixCount;
  /**
   * Starts as true in a new record, while the other fields keep Java defaults.
   */
  @FieldInfo(label = "cb") public boolean channelBypass = true;
  @FieldInfo(label = "pf") public int preFader;
  @FieldInfo(label = "cc") public byte[] channelConfig;
  @FieldInfo(label = "ve") public String version;
}
