/*
 * Draws a column of bars, one per scale level, each filled with `redOn` when the bound property's
 * current level is below that bar's level and `redOff` otherwise, plus optional text labels beside
 * them. The constructor loads colours from the "meter" style and, when given a scale, calls
 * `setLevels`, which stores the levels and may build labels. `onBoundsChanged` sizes the bars and
 * places the labels. Each `draw` first refreshes the level through `updateLevel` and then paints
 * the bars and labels.
 */
package blob.meter5;

import blob.scene5.Actor;
import blob.dnscache.RecordCache.Values;
import blob.atlas.ControlPanel;
import blob.format.Formats;
import blob.binding3.FloatProperty;
import blob.renderer.BatchRenderer;
import blob.renderer.RenderConfig;
import blob.ek.ScaleSpec;
import blob.screen2.ScreenManager;
import blob.widget2.Label;

/**
 * A basic meter that displays a segmented "column" of level bars
 * with {@link Label} segment labels.
 */
public class BarMeter extends Actor {
  protected float[] levels;
  protected float barHeight = 0;
  protected float barWidth = 0;

  protected float displayLevel = 0;
  protected final MeterColors colors = new MeterColors();
  protected FloatProperty source;

  private Label[] segments;
  private int channelCount;

  /**
   * Spacing between two bars.
   */
  private float gap = 0;

  /**
   * Creates a meter without a scale.
   */
  public BarMeter(ScreenManager context) {
    this(context, null);
    // With a null scale the chained constructor returns before `setLevels`, so an empty array is
    // set here to give `draw` something to loop over.
    levels = new float[0];
  }

  public BarMeter(ScreenManager context, ScaleSpec scale) {
    this(context, scale, false);
  }

  public BarMeter(ScreenManager context, ScaleSpec scale, boolean showLabels) {
    super(context);

    final Values parameters = tmpVector.styles.getValues("meter");
    colors.loadColors(parameters);
    position.x = 20f;
    position.y = -1f;

    if (scale == null)
      return;

    setLevels(scale, showLabels);
  }

  public final void setLevels(ScaleSpec scale, boolean showLabels) {
    this.levels = scale.getValues();
    if (!showLabels) {
      return;
    }

    Label[] segments;
    String[] labels;
    if ((labels = scale.getLabels()) != null) {
      // One label per scale label; `channelCount` becomes the number of levels per label, rounded,
      // e.g. 8 levels and 4 labels give 2, 9 levels and 4 labels give round(2.25) = 2.
      segments = createSegments(labels.length);
      for (int i = 0; i < segments.length; i++) {
        Label segment = segments[i];
        segment.setText(labels[i]);
      }
      this.segments = segments;
      channelCount = (int) Math.round((double) levels.length / labels.length);
      return;
    }

    // Without scale labels, levels are taken in pairs. Each label shows the second level of its
    // pair (i=0 reads levels[1], i=1 reads levels[3]), and an odd trailing level gets no label,
    // e.g. 7 levels give 3 labels.
    channelCount = 2;
    segments = createSegments(this.levels.length / 2);
    for (int i = 0; i < segments.length; i++) {
      Label segment = segments[i];
      segment.setText(Formats.formatDecimal(levels[(i << 1) + 1], 0, false));
    }
    this.segments = segments;
  }

  private Label[] createSegments(int targetSize) {
    Label[] segments = new Label[targetSize];
    for (int i = 0; i < segments.length; i++) {
      Label segment = new Label(screenMgr, "", 0, 1);
      segment.setFontSize(ControlPanel.SIZE_MINI);
      segments[i] = segment;
    }
    return segments;
  }

  /**
   * Sets a new source object. If the source is null,
   * the widget is hidden until a new source has been selected.
   */
  public final void onSelected(FloatProperty source) {
    // A null source only hides the meter; the previous source stays assigned.
    if (source != null) {
      this.source = source;
      setVisible(true);
    }
    else
      setVisible(false);
  }

  @Override
  public final void dispose() {
  }

  @Override
  public void onBoundsChanged() {
    // Each level gets an equal slot of the height, split 80% bar and 20% gap, e.g. height 100 with
    // 10 levels gives a slot of 10, bar 8, gap 2.
    float levels = boundsHeight / this.levels.length;
    gap = levels * .20f;
    barHeight = levels * .80f;
    barWidth = boundsWidth;
    if (segments != null) {
      // Labels are spaced one channel group apart, and each sits on the last slot of its group,
      // e.g. with 2 channels and slot 10 the labels land at originY+10, originY+30 and so on.
      float h = (barHeight + gap);
      h *= channelCount;
      float x = originX;
      float y = originY + (barHeight + gap) * (channelCount - 1);
      for (int i = 0; i < segments.length; i++) {
        Label segment = segments[i];
        segment.layout(x, y, barWidth, barHeight);
        y += h;
      }
    }
  }

  @Override
  public final void draw(BatchRenderer g, float delta) {
    // The debug outline is drawn even when the meter is disabled.
    if (RenderConfig.debugEnabled)
      drawSelf(g);

    if (!enabled)
      return;

    updateLevel();
    float y = originY;
    float x = originX;

    float displayLevel = this.displayLevel;
    // Bars are stacked from originY, advancing one slot (bar plus gap) per level in scale order.
    for (float level : levels) {
      g.a(displayLevel < level ? colors.redOn : colors.redOff);
      g.a(pixelRegion, x, y, barWidth, barHeight);
      y += barHeight + gap;
    }

    if (segments != null) {
      for (int i = 0; i < segments.length; i++) {
        Label segment = segments[i];
        segment.draw(g, delta);
      }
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

  protected void updateLevel() {
  // With no source, `displayLevel` keeps its last value.
  if (source == null)
    return;

    float v = source.getValue();
    // A property with a converter is shown in dB; otherwise its raw value is compared with the
    // levels.
    if (source.source != null)
      v = source.source.toDb(v);
    displayLevel = v;
  }
}
