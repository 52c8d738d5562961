/*
 * A ToggleButton with an inverted look, "mute" as its on-text, and a MUTE caption unless another
 * caption is given.
 */
package blob.buttons;

import blob.screen2.ScreenManager;

public final class MuteButton extends ToggleButton {
  public MuteButton(ScreenManager game) {
    this(game, "MUTE");
  }

  public MuteButton(ScreenManager game, String caption) {
    super(game, caption);
    inverted = true;
    onText("mute");
  }
}
