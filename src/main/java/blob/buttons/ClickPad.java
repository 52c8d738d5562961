/*
 * An invisible touch area that draws itself only when debug rendering is on. It hands its touch
 * events to a TouchButton built with itself as both click and long-click listener, and forwards
 * each click or long click, with its index, to whichever listener is set.
 */
package blob.buttons;

import blob.gesture.TouchButton;
import blob.renderer.BatchRenderer;
import blob.renderer.RenderConfig;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.ui.ClickListener;
import blob.ui.LongClickListener;

public final class ClickPad extends Actor implements ClickListener, LongClickListener {
  public ClickListener clickListener;
  public LongClickListener longClickListener;
  private final TouchButton touch = new TouchButton(this, this, this);

  public ClickPad(ScreenManager game) {
    super(game);
  }

  @Override
  public final void onBoundsChanged() {
  }

  @Override
  public final void draw(BatchRenderer renderer, float parentAlpha) {
    if (RenderConfig.debugEnabled) drawSelf(renderer);
  }

  @Override
  public final boolean getPriority() {
    // Cancels the gesture in progress and always returns true.
    touch.cancel();
    return true;
  }

  @Override
  public final boolean touchDown(float x, float y, int pointer) {
    touch.setMode(pointer);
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
  public final void dispose() {
  }

  @Override
  public final void onClick(int index) {
    // A null listener makes the click a no-op, and the same holds for long clicks.
    if (clickListener != null) clickListener.onClick(index);
  }

  @Override
  public final void onLongClick(int index) {
    if (longClickListener != null) longClickListener.onLongClick(index);
  }
}
