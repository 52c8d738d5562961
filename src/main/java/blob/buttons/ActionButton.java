/*
 * A menu button that hands its touch events to a TouchButton, built with this button as its click
 * listener, and passes each resulting click on to an optional listener as this button's own
 * clickIndex.
 */
package blob.buttons;

import blob.annotation.MethodOrParamMarker;
import blob.gesture.TouchButton;
import blob.screen2.ScreenManager;
import blob.ui.tabs.TabBar;
import blob.ui.ClickListener;

public class ActionButton extends MenuButton implements ClickListener {
  public int clickIndex;
  private final TouchButton touch = new TouchButton(this, this, null);
  public ClickListener clickListener;

  public ActionButton(ScreenManager game, @MethodOrParamMarker String caption, @MethodOrParamMarker int index) {
    super(game, caption);
    // index becomes the value reported to clickListener; the other two constructors report 0.
    clickIndex = index;
  }

  public ActionButton(ScreenManager game, String caption, String style) {
    super(game, caption, style);
    clickIndex = 0;
  }

  public ActionButton(ScreenManager game, String caption, String style, TabBar.TabItemFactory tabItems) {
    super(game, caption, style, tabItems);
    clickIndex = 0;
  }

  /** Shows the button in its enabled (selected) look, as updateEnabled does (the name the tab bars use). */
  public void setSelected(boolean selected) {
    updateEnabled(selected);
  }

  @Override
  public boolean touchDown(float x, float y, int pointer) {
    touch.press();
    return true;
  }

  @Override
  public final void touchDragged(float x, float y) {
    touch.hitTest(x, y);
  }

  @Override
  public final void touchUp(float x, float y, int pointer) {
    touch.release();
  }

  @Override
  public final boolean getPriority() {
    // Cancels any gesture the TouchButton is tracking and always returns true.
    touch.cancel();
    return true;
  }

  @Override
  public void onClick(int index) {
    // The index the TouchButton passes in is ignored, and nothing happens while clickListener is
    // null.
    if (clickListener != null) clickListener.onClick(clickIndex);
  }
}
