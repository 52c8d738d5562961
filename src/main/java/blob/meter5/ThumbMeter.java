/*
 * Pairs a meter with a `TabArrow` thumb on its right whose height tracks a bound `Model<Float>`.
 * `setBinding` moves the listener registration to the new model, and `onBoundsChanged` splits the
 * width between meter and thumb. Both they and `dataChanged` call `updateThumb`, which turns the
 * model value into a fraction, then a raw scale value, then a position on the meter.
 */
package blob.meter5;

import blob.model3.DataListener;
import blob.model3.Model;
import blob.widget3.ActorPanel;
import blob.scale.BaseScale;
import blob.screen2.ScreenManager;
import blob.ui.tabs.TabArrow;
import blob.ui.Metrics;

/**
 * Meter with a thumb beside it that marks the value
 * of a bound model on the meter's scale.
 */
public final class ThumbMeter extends ActorPanel implements DataListener {
  /**
   * Base meter.
   */
  public final MeterWidget<?> meter;

  private Model<Float> binding;

  /**
   * Value thumb.
   */
  private final TabArrow thumb =
      new TabArrow(screenMgr, 0);

  public ThumbMeter(ScreenManager context, DialMeter meter) {
    super(context);
    this.meter = meter;

    addChild(this.meter);
    addChild(thumb);

    // Visibility is copied from the meter only once, at construction.
    setVisible(meter.isVisible());
  }

  public final void setBinding(Model<Float> binding) {
    // The old model is unregistered first so it stops sending changes to this panel.
    if (this.binding != null)
      this.binding.removeListener(this);
    this.binding = binding;
    if (binding == null) {
      thumb.setVisible(false);
      return;
    }

    binding.addListener(this);

    @SuppressWarnings("unused") Float unused = binding.getValue();
    updateThumb();
    thumb.setVisible(true);
  }

  @Override
  public final void dispose() {
    super.dispose();
    // The listener is removed only if a binding was set. A null binding has already removed an
    // earlier binding.
    if (binding != null)
      binding.removeListener(this);
  }

  @Override
  public final void onBoundsChanged() {
    // The thumb is square, at most 20 density units wide and at most 30% of the width, e.g. width
    // 50 at density 1 gives 15.
    float thumbWidth = Math.min(20f * Metrics.density, boundsWidth * .3f);
    float meterWidth = boundsWidth - thumbWidth;

    meter.layout(originX,
      originY,
      meterWidth,
      boundsHeight);

    thumb.layout(originX + meterWidth,
      originY,
      thumbWidth,
      thumbWidth);

    // `updateThumb` reads the binding, so it runs only while one is set.
    if (binding != null) {
      @SuppressWarnings("unused") Float unused = binding.getValue();
      updateThumb();
    }
  }

  private void updateThumb() {
    BaseScale info = binding.getInfo();
    float p = info.valueToFraction(binding.getValue());
    p = info.fractionToRaw(p);
    // The thumb is centred on the meter position of the value.
    thumb.originY = meter.positionOf(p) - thumb.boundsHeight * .5f;
  }

  @Override
  public final void dataChanged(Object oldValue, Object newValue) {
    @SuppressWarnings("unused") Float unused = (Float) oldValue;
    updateThumb();
  }
}
