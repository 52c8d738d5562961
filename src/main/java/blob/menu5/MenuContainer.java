/*
 * Invisible actor that passes pointer input to a ScrollPane, registering itself as the pane's
 * listener, and broadcasts toggle activity to its ToggleListeners. When a bound ToggleButton
 * changes, setActive locks scrolling and hands the button's new state to each listener. An
 * ObservingToggle keeps that state as pending and writes it to its model when it is activated. On
 * release the pending state is cleared and scrolling unlocked, so one drag applies one state to
 * each item activated during it.
 */
package blob.menu5;

import blob.scene5.Actor;
import blob.buttons.ToggleButton;
import blob.model3.Model;
import blob.renderer.BatchRenderer;
import blob.scroll.InputSink;
import blob.scroll.ScrollPane;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MenuContainer extends Actor implements InputSink {
   protected final ScrollPane host;
   protected final List<ToggleListener> toggleListeners = new ArrayList<>();

   public MenuContainer(blob.screen2.ScreenManager manager, ScrollPane pane) {
      super(manager);
      this.host = pane;
      pane.listener = this;
   }

   /**
    * Each later change of the button calls setActive with the button's current boolean state.
    */
   public final void bind(ToggleButton button) {
      button.setMode(5);
      button.addChangeListener((model) -> this.setActive(button.getStateValue().getValue().booleanValue()));
   }

   public final void addListener(ToggleListener listener) {
      this.toggleListeners.add(listener);
   }

   @Override
   public final void touchDown(int x, int y, int pointer, int button) {
      this.host.touchDown(x, y, pointer, button);
   }

   @Override
   public final void touchDragged(int x, int y, int pointer) {
      this.host.touchDragged(x, y, pointer);
   }

   @Override
   public final void touchUp(int x, int y, int pointer, int button) {
      this.host.touchUp(x, y, pointer, button);
      // A release clears every listener's pending state and then unlocks scrolling, so a toggle
      // change reaches only the items that the pointer passes over while it is down.
      Iterator iter = this.toggleListeners.iterator();

      while(iter.hasNext()) {
         ToggleListener lis = (ToggleListener)iter.next();
         lis.onReset();
      }

      this.host.setScrollLocked(false);
   }

   public final void setActive(boolean yes) {
      // Scrolling stays locked until the pointer is released.
      this.host.setScrollLocked(true);
      Iterator iter = this.toggleListeners.iterator();

      while(iter.hasNext()) {
         ToggleListener lis = (ToggleListener)iter.next();
         lis.onActiveChanged(yes);
      }

   }

   /**
    * The float-coordinate input methods below are empty and claim no touch; only the int overloads
    * above forward to the pane.
    */
   @Override
   public final boolean touchDown(float x, float y, int number) {
      return false;
   }

   @Override
   public final void touchUp(float x, float y, int number) {
   }

   @Override
   public final void touchDragged(float x, float y) {
   }

   @Override
   public final void onBoundsChanged() {
   }

   @Override
   public final void draw(BatchRenderer renderer, float parentAlpha) {
   }

   @Override
   public final void dispose() {
   }

   public interface ToggleListener {

      void onActiveChanged(boolean yes);

      void onReset();
   }

   /**
    * Wraps a widget and, while a toggle is pending, applies the pending value to the model from
    * stateSource when activated. It writes only when a model exists and its value differs, passing
    * itself as the change source.
    */
   public static final class ObservingToggle<T extends Actor> extends blob.ui.tabs.DelegatingWidget<T> implements ToggleListener {
      private final blob.util.Supplier<Model<Boolean>> stateSource;
      private boolean pending;
      private boolean value;

      public ObservingToggle(blob.screen2.ScreenManager context, T wdg, blob.util.Supplier<Model<Boolean>> stateSource) {
         super(context, wdg);
         this.stateSource = stateSource;
      }

      @Override
      public final void onActiveChanged(boolean yes) {
         // Only records the value; the model changes later, in onActivate.
         this.pending = true;
         this.value = yes;
      }

      @Override
      public final void onReset() {
         this.pending = false;
      }

      @Override
      public final void onActivate(boolean activated) {
         super.onActivate(activated);
         Model model = this.stateSource.get();
         if(this.pending && null != model && ((Boolean)model.getValue()).booleanValue() != this.value) {
            model.setValue(Boolean.valueOf(this.value), this);
         }

      }

      @Override
      public final boolean isHovered() {
         return true;
      }
   }
}
