/*
 * Turns press and release calls into a single click or a single long click. press sets the pressed
 * flag and, only when a long-click listener exists, starts a timer with initial delay 660. release
 * cancels that timer and clicks only while the flag is still set. Whichever of release or timeout
 * sees the flag first clears it, so the other one stays silent.
 */
package blob.press;

import blob.timeout.PeriodicTask;
import blob.timeout.TimeoutListener;
import blob.ui.ClickListener;
import blob.ui.LongClickListener;

public class PressButton implements TimeoutListener {
  public final ClickListener clickListener;
  public final LongClickListener longClickListener;
  public boolean pressed;
  private final PeriodicTask holdTimer=new PressTimer(660,(byte)0);

  public PressButton(ClickListener clickListener,LongClickListener longClickListener) {
    this.clickListener=clickListener;
    this.longClickListener=longClickListener;
    // Registers this button as the timer's listener, so its timeout() ends the hold.
    holdTimer.listener=this;
  }

  public void cancel() {
    // Clearing the flag and stopping the timer means neither callback follows a cancelled press.
    pressed=false;
    holdTimer.cancel();
  }

  public void press() {
    pressed=true;
    if(longClickListener!=null) {
      holdTimer.start();
    }
  }

  public void release() {
    holdTimer.cancel();
    if(pressed) {
      pressed=false;
      fireClick();
    }
  }

  public void fireClick() {
    if(clickListener!=null) {
      clickListener.onClick(0);
    }
  }

  @Override
  public void timeout() {
    if(pressed) {
      pressed=false;
      if(longClickListener!=null) {
        longClickListener.onLongClick(0);
      }
    }
  }
}
