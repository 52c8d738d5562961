/*
 * Draws one vertical bar split into a filled part in `redOn` and an unfilled part in `redOff`,
 * scaled between the first and last scale values. Each `draw` first runs `updateFill`, which maps
 * the source's dB value to a 0..1 fraction and moves the boundary between the two rectangles.
 * `onBoundsChanged` resets both rectangles. The rectangles' max fields hold width and height, as
 * passed to `g.a`, not far corners.
 */
package blob.meter5;

import blob.scene5.Actor;
import blob.geom.BoundingBox;
import blob.binding3.FloatProperty;
import blob.renderer.BatchRenderer;
import blob.ek.ScaleSpec;
import blob.screen2.ScreenManager;

/**
 * Vertical meter that fills according to the level of its source.
 */
public final class RangeMeter extends Actor {
  protected FloatProperty source;
  private final BoundingBox barRect = new BoundingBox();
  private final BoundingBox peakRect = new BoundingBox();
  private final MeterColors colors = new MeterColors();

  private final float minDb;
  private final float rangeDb;

  public RangeMeter(ScreenManager context, ScaleSpec scale) {
    super(context);
    float[] levels = scale.getValues();
    // The first and last scale values set the range, e.g. scale values running from -60 to 0 give
    // minDb -60 and rangeDb 60.
    minDb = levels[0];
    rangeDb = levels[levels.length - 1] - minDb;
    colors.loadColors(tmpVector.styles.getValues("meter"));
  }

  /**
   * Sets a new source object. If the source is null,
   * the widget is hidden until a new source has been selected.
   */
  public final void onSelected(FloatProperty source) {
    // A null source only hides the meter; the previous source stays assigned.
    if (source != null) {
      setVisible(true);
      this.source = source;
    }
    else
      setVisible(false);
  }

  @Override
  public final void dispose() {
    source = null;
  }

  @Override
  public final void onBoundsChanged() {
    barRect.minX = originX;
    barRect.minY = originY;
    barRect.maxX = boundsWidth;
    barRect.maxY = boundsHeight;

    peakRect.minX = barRect.minX;
    peakRect.maxX = barRect.maxX;
    peakRect.minY = originY;
    // The filled part has zero height until the first `updateFill`.
    peakRect.maxY = 0;
  }

  @Override
  public final void draw(BatchRenderer g, float delta) {
    if (!enabled) return;
    updateFill();

    g.a(colors.redOff);
    g.a(pixelRegion,
      barRect.minX,
      barRect.minY,
      barRect.maxX,
      barRect.maxY);

    g.a(colors.redOn);
    g.a(pixelRegion,
      peakRect.minX,
      peakRect.minY,
      peakRect.maxX,
      peakRect.maxY);
  }

  @Override
  public final boolean touchDown(float x, float y, int pointer) {
    return false;
  }

  @Override
  public final void touchDragged(float x, float y) {
  }

  @Override
  public final void touchUp(float x, float y, int pointer) {
  }

  /**
   * Updates the filled part from the current level of the source.
   */
  private void updateFill() {
    if (source == null)
      return;

    float value = source.getValue();
    if (source.source != null)
      value = source.source.toDb(value);

    // The fraction is clamped, so out-of-range values fill fully or not at all. E.g. -30 dB with
    // minDb -60 and range 60 gives 0.5. With height 200 the filled part is 100 high from originY,
    // and the unfilled part starts at originY+100 and is 100 high.
    float displayLevel = Math.min(1f, Math.max(0f, (value - minDb) / rangeDb));
    float maxY = displayLevel * boundsHeight;
    peakRect.maxY = maxY;
    barRect.minY = originY + maxY;
    barRect.maxY = boundsHeight - maxY;
  }
}
