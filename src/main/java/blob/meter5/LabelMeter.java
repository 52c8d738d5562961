/*
 * Places six value labels beside a `MeterWidget`'s scale. `onBoundsChanged` reads the meter's
 * three buckets and their row counts, computes for each label a row index and a value, then lays
 * each label out one meter row high, centred on that row. The constructor styles the labels from
 * the style id's "color" entry.
 */
package blob.meter5;

import blob.scene5.Actor;
import blob.color.Colors;
import blob.dnscache.RecordCache.Values;
import blob.atlas.ControlPanel;
import blob.format.Formats;
import blob.renderer.BatchRenderer;
import blob.ek.BucketedScale.Bucket;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.common.Pair;
import blob.widget2.Label;

/**
 * Draws value labels next to the scale of a {@link MeterWidget}.
 */
public final class LabelMeter extends Actor {
  final MeterWidget<?> meter;
  /**
   * Exactly six, matching the six ticks computed in `onBoundsChanged`.
   */
  private final Label[] segments = new Label[6];

  public LabelMeter(ScreenManager context, PeakMeter source) {
    this(context, source, "label meter");
  }

  public LabelMeter(ScreenManager context, MeterWidget<?> source, String id) {
    super(context);
    position.y = -1;
    position.x = 14f * Metrics.density;
    meter = source;

    final Values values = tmpVector.styles.getValues(id);
    float fillColor = Colors.pack(values.getFirstItem("color"));

    for (int i = 0; i < segments.length; i++) {
      Label segment = new Label(context, "", 0, 1);
      segment.setColor(fillColor);
      segment.setFontSize(ControlPanel.SIZE_MICRO);
      segments[i] = segment;
    }
  }

  @Override
  public final void onBoundsChanged() {
    // Ticks fall at the start of the first bucket, at the middle and end of the second, and at
    // 20%, 50% and 80% of the third. The offset is the row count of the buckets before, so rows
    // are counted across the whole meter.
    Pair<Integer, Float>[] segments = new Pair[6];
    segments[0] = computeTick(meter.firstBucket, meter.firstCount, 0f, 0);
    segments[1] = computeTick(meter.secondBucket, meter.secondCount, .5f, meter.firstCount);
    segments[2] = computeTick(meter.secondBucket, meter.secondCount, 1f, meter.firstCount);
    segments[3] = computeTick(meter.thirdBucket, meter.thirdCount, .2f, meter.firstCount + meter.secondCount);
    segments[4] = computeTick(meter.thirdBucket, meter.thirdCount, .5f, meter.firstCount + meter.secondCount);
    segments[5] = computeTick(meter.thirdBucket, meter.thirdCount, .8f, meter.firstCount + meter.secondCount);

    for (int i = 0; i < segments.length; i++) {
      Pair<Integer, Float> segment = segments[i];
      // Row r is centred half a row below its edge, e.g. row 3 with a row height of 10 gives
      // originY + 25.
      final float bpos = meter.originY + segment.first * meter.scale - meter.scale * .5f;
      Label label = this.segments[i];

      label.setText(Formats.formatDecimal(segment.second, 0, false));
      label.layout(originX,
        bpos,
        boundsWidth,
        meter.scale);
    }
  }

  /**
   * Computes a "tick" position based on bucket index.
   *
   * @return Pair containing the row index and the value
   * of the tick.
   */
  private static Pair<Integer, Float> computeTick(Bucket bucket, int width, float position, int offset) {
    // The value counts down from the bucket's max, e.g. count 10, step 3, max 0 and position .5
    // give index 5 and value -15. With width 8 the row is round(4) plus the offset.
    int index = Math.round(bucket.count * position);
    float value = bucket.max - index * bucket.step;
    int tick = Math.round(width * position);
    return new Pair<>(tick + offset, value);
  }

  @Override
  public final void draw(BatchRenderer g, float delta) {
    for (int i = 0; i < this.segments.length; i++) {
      Label segment = segments[i];
      segment.draw(g, delta);
    }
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

  @Override
  public final void dispose() {
  }
}
