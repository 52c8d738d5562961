/*
 * A segmented level meter whose height is shared among the three buckets of a scale spec. The
 * constructor gets a Renderer from the factory and attaches it. setReadings asks the renderer for
 * the buckets, which must be set before layout. onBoundsChanged divides the height into rows per
 * bucket and derives segment height and gap size, then lets the renderer update. Each draw lowers
 * the held dB level by a decay rate, raises it to the source's value if that is higher, and
 * renders. positionOf maps a dB value to a y coordinate on the same row layout.
 */
package blob.meter5;

import blob.config5.UserSettings;
import blob.dnscache.RecordCache;
import blob.scene5.Actor;
import blob.renderer.BatchRenderer;
import blob.batch.VertexBatch;
import blob.render.BatchContext;
import blob.binding3.FloatProperty;
import blob.mixer37.MixerBase;
import blob.ek.BucketedScale;
import blob.ek.ScaleSpec;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import com.badlogic.gdx.graphics.g2d.LayerPolygonSpriteBatch;

public class MeterWidget<T extends FloatProperty> extends Actor {
   /**
    * Height in pixels of one segment, set in onBoundsChanged.
    */
   float scale;
   public float padding;
   protected float meterWidth;
   protected float snapStep;
   /**
    * Held level in dB; -120 counts as silent, and decay stops there.
    */
   protected float dbLevel;
   protected final MeterColors peaks;
   protected float bucketStart;
   /**
    * dB covered by one row of the second bucket.
    */
   protected float secondStep;
   /**
    * dB covered by one row of the third bucket.
    */
   protected float thirdStep;
   BucketedScale.Bucket firstBucket;
   BucketedScale.Bucket secondBucket;
   BucketedScale.Bucket thirdBucket;
   /**
    * Row counts per bucket; a bucket with a zero step keeps its previous count.
    */
   int firstCount;
   int secondCount;
   int thirdCount;
   protected T source;
   protected final MeterWidget.Renderer<T> renderer;
   /**
    * Total rows across all bands; segment height is bounds height divided by this.
    */
   protected int totalSegments;

   public MeterWidget(ScreenManager c, MixerBase<?> mixer, int sourceId, MeterWidget.RendererFactory<T> factory) {
      this(c, mixer, sourceId, factory, "meter");
   }

   public MeterWidget(ScreenManager c, MixerBase<?> mixer, int sourceId, MeterWidget.RendererFactory<T> factory, String colors) {
      super(c);
      this.scale = 0.0F;
      this.meterWidth = 0.0F;
      this.dbLevel = -120.0F;
      this.peaks = new MeterColors();
      this.renderer = factory.create(c, sourceId);
      this.renderer.owner = this;
      // Colors come from the style record with the given name, "meter" by default.
      RecordCache.Record resources = tmpVector.styles.lookup(colors);
      this.peaks.loadColors(resources.values);
      this.position.x = Metrics.meterWidth;
      this.position.y = -1.0F;
      // Without a mixer the buckets stay null until setReadings is called, and onBoundsChanged
      // reads them, so readings must come first.
      if(mixer == null) {
         return;
      }

      this.setReadings(mixer.meters.spec);
   }

   public final MeterColors getPeaks() {
      return this.peaks;
   }

   // Maps a dB value to a y coordinate, walking the buckets from the top down.
   public final float positionOf(float dbValue) {
      float topY = this.originY + this.boundsHeight;
      // E.g. 300 px high with 30 segments gives 10 px per segment. A value halfway through a
      // 12-row third bucket lands 10 × 12 × 0.5 = 60 px below the top.
      float segmentHeight = this.boundsHeight / (float)this.totalSegments;
      float percent;
      if(dbValue <= this.thirdBucket.max) {
         percent = fraction(dbValue, this.thirdBucket);
         return topY - segmentHeight * (float)this.thirdCount * percent;
      } else {
         // Past the third bucket: start below its rows and try the next bucket.
         topY -= segmentHeight * (float)this.thirdCount;
         if(dbValue <= this.secondBucket.max) {
            percent = fraction(dbValue, this.secondBucket);
            return topY - segmentHeight * (float)this.secondCount * percent;
         } else {
            topY -= segmentHeight * (float)this.secondCount;
            if(dbValue <= this.firstBucket.max) {
               percent = fraction(dbValue, this.firstBucket);
               return topY - segmentHeight * (float)this.firstCount * percent;
            } else {
               // Above the first bucket's max, the value maps to the y left after both bands have
               // been stepped over.
               return topY;
            }
         }
      }
   }

   /**
    * Position of value within the bucket. It is capped at 1 but not floored, so a value under min
    * gives a negative fraction.
    */
   protected static float fraction(float value, BucketedScale.Bucket bucket) {
      return Math.min(1.0F, (value - bucket.min) / (bucket.max - bucket.min));
   }

   /**
    * Returns -1 for a value above the bucket, a mark no in-range value can produce since fractions
    * are capped at 1.
    */
   protected static float fractionClamped(float value, BucketedScale.Bucket bucket) {
      if(value > bucket.max) {
         return -1.0F;
      } else {
         return Math.min(1.0F, (value - bucket.min) / (bucket.max - bucket.min));
      }
   }

   /**
    * The renderer chooses the buckets, and GradientRenderer reshapes them first. Rows are not
    * recomputed here; that happens in onBoundsChanged.
    */
   public final void setReadings(ScaleSpec spec) {
      MeterWidget.Thresholds result = this.renderer.thresholdsOf(spec);
      this.firstBucket = result.firstBucket;
      this.secondBucket = result.secondBucket;
      this.thirdBucket = result.thirdBucket;
   }

   public final void setSource(T source) {
      // The held level restarts at silent for the new source.
      this.dbLevel = -120.0F;
      if(source != null) {
         this.source = source;
         this.setVisible(true);
      } else {
         // A null source hides the meter and leaves the source field as it was.
         this.setVisible(false);
      }

   }

   /**
    * Whether the meter has something to show: a source has been set and the mixer's readings give
    * it a scale.
    */
   public final boolean isReady() {
      return this.source != null && this.firstBucket != null;
   }

   @Override
   public void dispose() {
   }

   @Override
   public void onBoundsChanged() {
      // One row per 8 units of height, never fewer than 25. E.g. unit 2 and height 480 give 480 /
      // 16 = 30 rows.
      int totalRows = (int)Math.floor((double)(this.boundsHeight / (Metrics.unit * 8.0F)));
      if(totalRows < 25) {
         totalRows = 25;
      }

      // Rows left after the first bucket are split by the second and third buckets' counts. E.g.
      // counts 5, 10 and 30 with 30 rows: ratio 10/40 = 0.25 and 25 rows left, so second gets
      // ceil(6.25) = 7 and third gets 18.
      float ratio = (float)this.secondBucket.count / (float)(this.secondBucket.count + this.thirdBucket.count);
      int availableRows = totalRows - this.firstBucket.count;
      int secondRows = (int)Math.ceil((double)((float)availableRows * ratio));
      int thirdRows = availableRows - secondRows;
      // A band of n rows is split into n - 1 steps, so the first and last rows sit on the bucket's
      // min and max.
      this.thirdStep = (this.thirdBucket.max - this.thirdBucket.min) / (float)(thirdRows - 1);
      this.secondStep = (this.secondBucket.max - this.secondBucket.min) / (float)(secondRows - 1);
      // A zero step means the bucket's min equals its max. Its rows then drop out of the total,
      // and its stored count keeps the earlier value.
      if(this.secondStep == 0.0F) {
         secondRows = 0;
      } else {
         this.secondCount = secondRows;
      }

      if(this.thirdStep == 0.0F) {
         thirdRows = 0;
      } else {
         this.thirdCount = thirdRows;
      }

      this.bucketStart = this.firstBucket.step;
      this.firstCount = this.firstBucket.count;
      int total = this.firstCount + secondRows + thirdRows;
      // Never fewer segments than the first bucket's own count.
      this.totalSegments = Math.max(this.firstCount, total);
      this.scale = this.boundsHeight / (float)this.totalSegments;
      this.meterWidth = this.boundsWidth;
      // The gap is about 13% of a segment, rounded to whole pixels, and snapStep holds it as a
      // fraction of a segment. E.g. scale 16 gives round(2.08) = 2, so snapStep = 0.125. Scale 3
      // gives round(0.39) = 0, which is under 1, so there is no gap.
      float scaledGap = Math.round(this.scale * 0.13F);
      if(scaledGap < 1.0F) {
         this.snapStep = 0.0F;
      } else {
         this.snapStep = scaledGap / this.scale;
      }

      this.padding = Metrics.unit * 4.0F;
      // Called last, so the renderer sees the final scale and counts.
      this.renderer.updateScale();
   }

   @Override
   public void draw(BatchRenderer renderer, float delta) {
      if(this.enabled) {
         if(this.dbLevel > -120.0F) {
            // Linear fall per frame, e.g. rate 20 and a 0.016 s frame drop 0.32 dB. A higher
            // reading from the source overrides the fall right after.
            this.dbLevel -= UserSettings.meterDecayRate * DesktopScreen.frameDelta;
         }

         this.refreshSource();
         this.renderer.render(renderer, this.peaks);
      }
   }

   protected void refreshSource() {
      if(this.source != null) {
         // Peak hold: the level only rises to the source's value and otherwise keeps falling.
         this.dbLevel = Math.max(this.source.getValue(), this.dbLevel);
         this.renderer.update(this.source);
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

   /**
    * Draws the meter as three stacked quads, one per bucket, each sized to its row count.
    */
   protected static class SimpleRenderer<T extends FloatProperty> extends MeterWidget.Renderer<T> {
      protected SimpleRenderer(ScreenManager c) {
         super(c);
      }

      @Override
      public void update(T source) {
      }

      @Override
      final void updateScale() {
      }

      @Override
      final void render(BatchRenderer renderer, MeterColors peaks) {
         // Despite their names, topY holds the left x, meterHeight the bar width and pseudoAlpha
         // the segment height.
         float currentLevel = this.owner.dbLevel;
         float topY = this.owner.originX;
         float bottomY = this.owner.originY;
         float meterHeight = this.owner.meterWidth;
         float pseudoAlpha = this.owner.scale;
         VertexBatch batch = renderer.glyphMetrics(this.context.game.getCanvas().meterBinding);
         renderer.currentEntry.priority = 20;
         // Room for three quads: 12 vertices and 18 indices.
         renderer.checkCapacity(12, 18);
         // The first bucket is drawn at the bottom in red. Each call returns its band height so
         // the next band starts on top: yellow for the second bucket, then green for the third.
         // Only this band uses the uncapped fraction for the held level; the other two use
         // fractionClamped.
         float y = bottomY + this.drawSegment(batch, topY, bottomY, meterHeight, pseudoAlpha, this.owner.firstCount, MeterWidget.fraction(currentLevel, this.owner.firstBucket), MeterWidget.fraction(this.level, this.owner.firstBucket), peaks.redOn, peaks.redOff);
         y += this.drawSegment(batch, topY, y, meterHeight, pseudoAlpha, this.owner.secondCount, MeterWidget.fraction(currentLevel, this.owner.secondBucket), MeterWidget.fractionClamped(this.level, this.owner.secondBucket), peaks.yellowOn, peaks.yellowOff);
         this.drawSegment(batch, topY, y, meterHeight, pseudoAlpha, this.owner.thirdCount, MeterWidget.fraction(currentLevel, this.owner.thirdBucket), MeterWidget.fractionClamped(this.level, this.owner.thirdBucket), peaks.greenOn, peaks.greenOff);
      }

      /**
       * By argument position, colorData carries the level fraction, held fraction, row count and
       * snap step, and extraData carries the off color. The on color rides in each vertex.
       */
      private float drawSegment(VertexBatch batch, float left, float bottom, float barWidth, float step, int segmentCount, float peak, float color, float top, float background) {
         batch.colorData[0] = peak;
         batch.colorData[1] = color;
         batch.colorData[2] = (float)segmentCount;
         batch.colorData[3] = this.owner.snapStep;
         batch.extraData[0] = background;
         // Band height is rows times segment height, e.g. 7 rows at 16 px give 112 px; it is
         // returned to the caller for stacking.
         float barHeight = (float)segmentCount * step;
         // Each quad takes a fresh value from the ticker as the third vertex coordinate.
         float topY = LayerPolygonSpriteBatch.ticker.next();
         batch.addIndices(LayerPolygonSpriteBatch.QUAD_INDICES);
         batch.addVertex(left, bottom, topY, top, 0.0F, 0.0F);
         batch.addVertex(left, bottom + barHeight, topY, top, 0.0F, 1.0F);
         batch.addVertex(left + barWidth, bottom + barHeight, topY, top, 1.0F, 1.0F);
         batch.addVertex(left + barWidth, bottom, topY, top, 1.0F, 0.0F);
         return barHeight;
      }
   }

   /**
    * Draws the meter as two full-height quads whose color boundaries come from each bucket's share
    * of all rows.
    */
   protected static class GradientRenderer<T extends FloatProperty> extends MeterWidget.Renderer<T> {
      protected BucketedScale.Bucket thirdBucket;
      protected BucketedScale.Bucket secondBucket;
      protected BucketedScale.Bucket firstBucket;
      private float thirdShare;
      private float secondShare;
      private float firstShare;
      private float secondStart;
      private float firstStart;
      private final BatchContext batchContext;

      protected GradientRenderer(ScreenManager c) {
         super(c);
         this.batchContext = c.game.getCanvas().meterCBinding;
      }

      @Override
      void update(T source) {
      }

      @Override
      public final MeterWidget.Thresholds thresholdsOf(ScaleSpec spec) {
         this.firstBucket = spec.getFirstBucket();
         this.secondBucket = spec.getSecondBucket();
         this.thirdBucket = spec.getThirdBucket();
         // The buckets are reshaped to touch, with the same steps: third runs from its min up to
         // the second's min, and second from its min up to the first's min.
         this.thirdBucket = new BucketedScale.Bucket(this.thirdBucket.min, this.secondBucket.min, this.thirdBucket.step);
         this.secondBucket = new BucketedScale.Bucket(this.secondBucket.min, this.firstBucket.min, this.secondBucket.step);
         int totalSegments = this.thirdBucket.count + this.secondBucket.count + this.firstBucket.count;
         // E.g. counts 30, 10 and 5 give 45 rows and shares 0.667, 0.222 and 0.111.
         this.thirdShare = (float)this.thirdBucket.count / (float)totalSegments;
         this.secondShare = (float)this.secondBucket.count / (float)totalSegments;
         this.firstShare = (float)this.firstBucket.count / (float)totalSegments;
         // Band boundaries as fractions of the full height, used by both quads through extraData.
         this.secondStart = this.shareAt(this.secondBucket.min);
         this.firstStart = this.shareAt(this.firstBucket.min);
         return new MeterWidget.Thresholds(this.thirdBucket, this.secondBucket, this.firstBucket);
      }

      @Override
      final void updateScale() {
         // Same segment height that onBoundsChanged already computed.
         this.owner.scale = this.owner.boundsHeight / (float)this.owner.totalSegments;
      }

      @Override
      final void render(BatchRenderer renderer, MeterColors peaks) {
         // Held level and renderer level are turned into fractions of the full height.
         float redEnd = this.shareAt(this.owner.dbLevel);
         float peakEnd = this.shareAt(this.level);
         // topY holds the left x, as in SimpleRenderer.
         float topY = this.owner.originX;
         float bottomY = this.owner.originY;
         float meterWidth = this.owner.meterWidth;
         float meterHeight = this.owner.boundsHeight;
         VertexBatch batch = renderer.glyphMetrics(this.batchContext);
         renderer.currentEntry.priority = 20;
         // Room for two quads: 8 vertices and 12 indices.
         renderer.checkCapacity(8, 12);
         // The first quad covers the meter with the off colors, using fractions 1 and 0. Green-off
         // rides in the vertices; red-off and yellow-off go in colorData.
         float y = peaks.greenOff;
         batch.colorData[0] = 1.0F;
         batch.colorData[1] = 0.0F;
         batch.colorData[2] = peaks.redOff;
         batch.colorData[3] = peaks.yellowOff;
         batch.extraData[0] = this.firstStart;
         batch.extraData[1] = this.secondStart;
         float peakPosition = LayerPolygonSpriteBatch.ticker.next();
         batch.addIndices(LayerPolygonSpriteBatch.QUAD_INDICES);
         batch.addVertex(topY, bottomY, peakPosition, y, 0.0F, 0.0F);
         batch.addVertex(topY, bottomY + meterHeight, peakPosition, y, 0.0F, 1.0F);
         batch.addVertex(topY + meterWidth, bottomY + meterHeight, peakPosition, y, 1.0F, 1.0F);
         batch.addVertex(topY + meterWidth, bottomY, peakPosition, y, 1.0F, 0.0F);
         float greenOn = peaks.greenOn;
         // The second quad covers the same rectangle with the on colors, the held-level fraction
         // and the renderer level fraction.
         batch.colorData[0] = redEnd;
         batch.colorData[1] = peakEnd;
         batch.colorData[2] = peaks.redOn;
         batch.colorData[3] = peaks.yellowOn;
         float onPosition = LayerPolygonSpriteBatch.ticker.next();
         batch.addIndices(LayerPolygonSpriteBatch.QUAD_INDICES);
         batch.addVertex(topY, bottomY, onPosition, greenOn, 0.0F, 0.0F);
         batch.addVertex(topY, bottomY + meterHeight, onPosition, greenOn, 0.0F, 1.0F);
         batch.addVertex(topY + meterWidth, bottomY + meterHeight, onPosition, greenOn, 1.0F, 1.0F);
         batch.addVertex(topY + meterWidth, bottomY, onPosition, greenOn, 1.0F, 0.0F);
      }

      /**
       * Cumulative fraction of height with the third bucket at the bottom. With the shares above,
       * a value halfway through the second bucket gives 0.5 × 0.222 + 0.667 ≈ 0.778. Values above
       * the first bucket give 1.
       */
      private float shareAt(float dbValue) {
         return dbValue <= this.thirdBucket.max?MeterWidget.fraction(dbValue, this.thirdBucket) * this.thirdShare:(dbValue <= this.secondBucket.max?MeterWidget.fraction(dbValue, this.secondBucket) * this.secondShare + this.thirdShare:(dbValue <= this.firstBucket.max?MeterWidget.fraction(dbValue, this.firstBucket) * this.firstShare + this.secondShare + this.thirdShare:1.0F));
      }
   }

   protected abstract static class Renderer<T extends FloatProperty> {
      protected MeterWidget<?> owner;
      /**
       * Value compared against the buckets as a second level beside the owner's held dB; starts at
       * 0.
       */
      protected float level = 0.0F;
      protected final ScreenManager context;

      protected Renderer(ScreenManager c) {
         this.context = c;
      }

      abstract void updateScale();

      abstract void update(T source);

      abstract void render(BatchRenderer renderer, MeterColors peaks);

      /**
       * By default the spec's buckets are passed on unchanged.
       */
      public MeterWidget.Thresholds thresholdsOf(ScaleSpec spec) {
         return new MeterWidget.Thresholds(spec.getThirdBucket(), spec.getSecondBucket(), spec.getFirstBucket());
      }
   }

   /**
    * Builds the renderer for a meter; sourceId is passed straight through from the MeterWidget
    * constructor.
    */
   public interface RendererFactory<T extends FloatProperty> {
      MeterWidget.Renderer<T> create(ScreenManager context, int sourceId);
   }

   /**
    * Holds the three buckets a renderer picked, in third, second, first order.
    */
   public static final class Thresholds {
      protected BucketedScale.Bucket thirdBucket;
      protected BucketedScale.Bucket secondBucket;
      protected BucketedScale.Bucket firstBucket;

      public Thresholds(BucketedScale.Bucket thirdBucket, BucketedScale.Bucket secondBucket, BucketedScale.Bucket firstBucket) {
         this.thirdBucket = thirdBucket;
         this.secondBucket = secondBucket;
         this.firstBucket = firstBucket;
      }
   }
}
