/*
 * A ValueButton for one mixer entry: the caption and an optional value line sit on the left, and a
 * PeakMeter runs down the right edge. A routed control is treated as a Track, and its colour, name
 * and pre-send level feed the strip. Any other control binds its range as the value and hides the
 * meter.
 */
package blob.buttons;

import blob.controls3.MixerControl;
import blob.mixer37.MixerBase;
import blob.geom.BoundingBox;
import blob.meter5.PeakMeter;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;
import blob.widget2.Label;
import blob.track.Track;
import blob.ui.Metrics;

public final class ValueStrip extends ValueButton {
  public final Label valueLabel = new Label(screenMgr, "", 0, 0);
  private final PeakMeter meter;
  /** Index of the channel this strip stands for, kept by the page that lays the strips out. */
  public int channelIndex;

  public ValueStrip(ScreenManager game, MixerBase<?> channels) {
    super(game, "");
    meter = new PeakMeter(game, channels);
    // position.x is set to 1.2 standard button widths.
    position.x = Metrics.buttonWidth * 1.2F;
  }

  public final void onSelected(Track track) {
    bindValue(track.config.color);
    valueLabel.setText(track.config.nameValue.getText());
    setLabelSource(track.config.nameValue);
    meter.setSource(track.getPreSends());
  }

  public final void bindEntry(MixerControl control) {
    if (control.isRouted()) {
      meter.setVisible(true);
      // A routed control must be a Track instance, or the cast fails.
      onSelected((Track) control);
    } else {
      meter.setVisible(false);
      bindValue(control.getRange());
      setLabelSource(control.getName().toAdapter());
    }
  }

  @Override
  public final void dispose() {
    super.dispose();
    valueLabel.dispose();
  }

  @Override
  public final void fireListeners() {
    super.fireListeners();
    valueLabel.fireListeners();
  }

  @Override
  public final BoundingBox computePadding() {
    // Worked: width 200 gives 20, capped at Metrics.meterWidth; adding it to maxX keeps the label
    // clear of the meter.
    float meterBlockWidth = Math.min(boundsWidth * 0.1F, Metrics.meterWidth);
    BoundingBox bounds = super.computePadding();
    bounds.maxX += meterBlockWidth;
    return bounds;
  }

  @Override
  public final void onBoundsChanged() {
    super.onBoundsChanged();
    float meterBlockWidth = Math.min(boundsWidth * 0.1F, Metrics.meterWidth);
    BoundingBox padding = super.computePadding();
    padding.add(padding);
    // The meter sits against the right edge, inside the right padding, and spans the height minus
    // the top and bottom padding.
    meter.layout(originX + boundsWidth - meterBlockWidth - padding.maxX, originY + padding.minY, meterBlockWidth, boundsHeight - padding.minY - padding.maxY);
  }

  @Override
  protected final void layoutLabel() {
    BoundingBox padding = computePadding();
    padding.add(menuLayout);
    float topHeight;
    if (valueLabel.isVisible()) {
      // Worked: height 80 and textHeight 24 give the caption the top 24, and valueLabel the bottom
      // 24 starting at originY + 56.
      topHeight = Math.min(boundsHeight * 0.5F, Metrics.textHeight);
    } else {
      topHeight = boundsHeight;
    }
    label.layout(originX + padding.minX, originY + padding.minY, boundsWidth - padding.minX - padding.maxX, topHeight - padding.minY - padding.maxY);
    if (valueLabel.isVisible()) {
      valueLabel.layout(label.originX, originY + boundsHeight - topHeight, label.boundsWidth, topHeight);
    }
  }

  @Override
  public final void draw(BatchRenderer renderer, float parentAlpha) {
    // A disabled strip draws nothing; valueLabel and the meter draw after the base, so they sit on
    // top.
    if (!enabled) {
      return;
    }
    super.draw(renderer, parentAlpha);
    valueLabel.draw(renderer, parentAlpha);
    meter.draw(renderer, parentAlpha);
  }
}
