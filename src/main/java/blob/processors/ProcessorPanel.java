/*
 * Wraps a ProcessorSlot in a scaled viewport sized to four by three cells and makes it clickable.
 * The slot reports to this panel as its SlotListener. applyBypass sets passThrough when the slot
 * is not bypassed; drawSlot then sizes the widget to the whole panel or to the slot. Touches go
 * through a TouchButton. A click calls the registered ClickListener with the id last given to
 * onSelect.
 */
package blob.processors;

import blob.channels2.SendCallbacks;
import blob.geom.Rect;
import blob.gesture.TouchButton;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.ui.ClickListener;
import blob.ui.EnabledListener;
import blob.ui.Metrics;
import blob.containers.ScaledViewport;
import blob.plot.view.BaseView;

public abstract class ProcessorPanel<T extends Actor & EnabledListener> extends ScaledViewport<ProcessorSlot<T>> implements ClickListener, SendCallbacks, SlotListener<BaseView> {
  private final TouchButton touchHandler;
  private ClickListener clickListener;
  private int clickId;

  public ProcessorPanel(ScreenManager game, int slotIndex) {
    super(game);
    this.touchHandler = new TouchButton(this, this, null);
    this.content = this.createSlot(slotIndex);
    ((ProcessorSlot)this.content).setListener(this);
    this.setTargetSize(Metrics.cellWidth * 4.0F, Metrics.cellHeight * 3.0F);
  }

  protected abstract ProcessorSlot<T> createSlot(int slotIndex);

  @Override
  public final Rect getBounds() {
    return ((ProcessorSlot)this.content).getBounds();
  }

  @Override
  public final void applyBypass(BaseView component) {
    // The slot calls applyBypass before drawSlot for each new widget, so passThrough is current
    // when drawSlot places it.
    this.passThrough = !((ProcessorSlot)this.content).isBypassed;
  }

  @Override
  public final void drawSlot(BaseView component) {
    if (this.passThrough) {
      component.setBounds(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
    } else {
      component.setBounds(((ProcessorSlot)this.content).originX, ((ProcessorSlot)this.content).originY, ((ProcessorSlot)this.content).boundsWidth, ((ProcessorSlot)this.content).boundsHeight);
    }

  }

  @Override
  public final void onSelect(int id) {
    // The stored id, not a screen x, is what the click listener receives on the next click.
    this.clickId = id;
  }

  @Override
  public final void setClickListener(ClickListener listener) {
    this.clickListener = listener;
  }

  @Override
  public void onClick(int screenX) {
    if (this.clickListener != null) {
      this.clickListener.onClick(this.clickId);
    }

  }

  @Override
  public final boolean touchDown(float x, float y, int pointer) {
    this.touchHandler.setMode(pointer);
    return true;
  }

  @Override
  public final void touchDragged(float x, float y) {
    this.touchHandler.hitTest(x, y);
  }

  @Override
  public final void touchUp(float x, float y, int pointer) {
    this.touchHandler.fireClick();
  }
}
