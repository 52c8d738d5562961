/*
 * A red "+48V" toggle in mode 1; a plain click only logs a hint telling the user to hold it.
 */
package blob.buttons;

import blob.log3.Log;
import blob.screen2.ScreenManager;

public final class PhantomPowerButton extends ToggleButton {
  public PhantomPowerButton(ScreenManager game) {
    super(game, "+48V", "red");
    setMode(1);
  }

  @Override
  public final void onClick(int index) {
    Log.log(screenMgr, "Hold to toggle +48V", 0);
  }
}
