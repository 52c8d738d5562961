/*
 * Room variant that reuses every hall reverb binding and section and changes only the name.
 */
package blob.effect;

import blob.rack4.Rack;

public final class SmrRoomReverb extends SmrHallReverb {

  public SmrRoomReverb(Rack<?> bank) {
    super(bank);
  }

  @Override
  public final String getModuleName() {
    return "SMR Room";
  }
}
