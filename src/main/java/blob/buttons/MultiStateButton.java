/*
 * A toggle that drives up to four ListenerHosts instead of its own state. A click flips the first,
 * a long click flips the second, hovering sets the third on and flips the fourth, and release sets
 * the third off. Any host left null is skipped, and the button is enabled only while a long-click
 * host is bound. LabelledToggle draws only an image and the label, with the image switched between
 * two lookups by the selected state.
 */
package blob.buttons;

import blob.atlas.PathPrefix;
import blob.image.Widget;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;
import blob.control4.ListenerHost;

public class MultiStateButton extends ToggleButton {
  private ListenerHost state1;
  private ListenerHost state2;
  private ListenerHost state3;
  private ListenerHost state4;

  public MultiStateButton(ScreenManager game, String caption) {
    super(game, caption);
  }

  /** Binds the button's toggle state to the model, as setStateValue does. */
  public final void bindToggle(blob.model3.Model<Boolean> toggle, boolean updateVisibility) {
    setStateValue(toggle, updateVisibility);
  }

  public final void bindStates(ListenerHost listener1, ListenerHost listener2, ListenerHost listener3, ListenerHost listener4) {
    state1 = listener1;
    state2 = listener2;
    state3 = listener3;
    state4 = listener4;
    setEnabled(state2 != null);
  }

  @Override
  protected final boolean toggleOnClick() {
    toggleState(state1);
    return false;
  }

  @Override
  protected final boolean toggleOnLongClick() {
    toggleState(state2);
    return false;
  }

  @Override
  protected final void toggleOnHover() {
    // The third host is momentary: it is on while hovering and off again in toggleOnRelease.
    if (state3 != null) state3.trigger(true, this);
    toggleState(state4);
  }

  @Override
  protected final void toggleOnRelease() {
    if (state3 != null) state3.trigger(false, this);
  }

  private void toggleState(ListenerHost model) {
    if (model == null) return;
    // Worked: a host that reports isOn true is triggered with false, and one that reports false is
    // triggered with true; this button is passed along with it.
    model.trigger(!model.isOn(), this);
  }

  public final static class LabelledToggle extends MultiStateButton {
    private final Widget view;
    private final String offLookup;
    private final String onLookup;

    public LabelledToggle(ScreenManager game, String caption, String offLookup, String onLookup) {
      super(game, caption);
      // The image starts on the off lookup.
      view = new Widget(screenMgr, PathPrefix.PREFIX);
      this.offLookup = offLookup;
      this.onLookup = onLookup;
      view.setLookup(offLookup);
    }

    @Override
    public final void updateEnabled(boolean selected) {
      super.updateEnabled(selected);
      // updateEnabled can run from the super constructor before view is assigned.
      if (view != null) {
        view.setLookup(selected ? onLookup : this.offLookup);
      }
    }

    @Override
    public final void fireListeners() {
      super.fireListeners();
      // The image gets the same listener firing as the button.
      view.fireListeners();
    }

    @Override
    public final void onBoundsChanged() {
      super.onBoundsChanged();
      view.layout(originX, originY, boundsWidth, boundsHeight);
    }

    @Override
    public final void draw(BatchRenderer renderer, float parentAlpha) {
      if (!enabled) return;
      view.draw(renderer, parentAlpha);
      label.draw(renderer, parentAlpha);
    }
  }
}
