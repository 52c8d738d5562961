/*
 * Tap choice of three send points: SendPoint.of(4,0), (5,1) and (6,2).
 */
package blob.om;

import blob.choice.ChoiceScale;
import blob.sends.SendPoint;

public final class TapParam extends ChoiceScale {
  public TapParam() {
    super("Tap", new SendPoint[] {SendPoint.of(4, 0), SendPoint.of(5, 1), SendPoint.of(6, 2)});
  }
}
