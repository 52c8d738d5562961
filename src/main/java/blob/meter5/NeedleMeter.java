package blob.meter5;

import blob.scene5.Actor;
import blob.annotation.MethodOrParamMarker;
import blob.color.Colors;
import blob.geom.Vector2;
import blob.rhythm.MathUtil;
import blob.shape.QuadMeshBuilder;
import blob.binding3.FloatProperty;
import blob.renderer.BatchRenderer;
import blob.renderer.RenderConfig;
import blob.ek.BucketedScale.Bucket;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;

import com.badlogic.gdx.graphics.g2d.n;

/**
 * Needle meter with support for non-linear scales.
 */
public class NeedleMeter extends Actor {
  public float scale = 1f;
  public FloatProperty source;
  public ScaleCurve curve;

  /**
   * The maximum radius that the mesh can take up in pixel coordinates.
   */
  private float radius;

  /**
   * Fraction of {@link #boundsHeight} at which the needle is cut off.
   * The cut-off point is found with
   * {@link MathUtil#intersectSegments(float, float, float, float, float, float, float, float, Vector2)}.
   */
  public float needleFactor;

  private float centerX;
  private float centerY;

  private float angle;
  private n texture;
  private final Vector2 needleBounds = new Vector2(0f, 0f);
  private float color = Colors.argbToFloat(0, 0, 0, 255);
  private final QuadMeshBuilder shapeRenderer = new QuadMeshBuilder(1);
  private Vector2 pivot = new Vector2(0f, 0f);

  public NeedleMeter(ScreenManager context) {
    super(context);
  }

  /**
   * Utility for creating a curve based on scales represented as {@link Bucket}
   * arrays. Does not perform input verification, so user is responsible
   * for providing a set of bucket that matches in the dimensional space.
   */
  public static final class ScaleCurve {
    final Bucket[] inputs;
    final Bucket[] outputs;

    public ScaleCurve(Bucket[] input, Bucket[] output) {
      this.inputs = input;
      this.outputs = output;
    }

    /**
     * Maps the provided value to the current input/output curve and returns a value
     * mapped to the output dimensional space.
     *
     * @return A mapped value, displayed according to the target scale.
     */
    public final float mapValue(float value) {
      // Find the first bucket that covers the value
      int i;
      // The loop stops at the first bucket whose low is above the value or which covers it. When
      // none matches, the clamp below picks the last bucket.
      for (i = 0; i < inputs.length; i++) {
        Bucket bucket = inputs[i];
        if (value >= bucket.min
          && !bucket.contains(value)) {
          continue;
        }

        break;
      }

      i = Math.min(inputs.length - 1, i);
      Bucket bucket = inputs[i];

      // Normalize low to high range
      value = MathUtil.clamp01((value - bucket.min) / (bucket.max - bucket.min));

      // Outputs are indexed alongside inputs, so both arrays need at least as many entries as the
      // index found.
      bucket = outputs[i];
      // Map to output range
      return bucket.min + (bucket.max - bucket.min) * value;
    }
  }

  @Override
  public final void dispose() {
    source = null;
  }

  @MethodOrParamMarker
  public final void setColor(String palleteName) {
    color = Colors.parseColor(palleteName);
  }

  /**
   * @see #pivot
   */
  @MethodOrParamMarker
  public final void setPivotY(@MethodOrParamMarker float y) {
    pivot = new Vector2(.5f, y);
  }

  @Override
  public void onBoundsChanged() {
    // The radius is half the smaller side, times scale.
    this.radius = Math.min(boundsWidth, boundsHeight) * scale * .5f;
    centerX = originX + (boundsWidth * pivot.x);
    centerY = originY + (boundsHeight * pivot.y);
    // Re-applying the stored angle redraws the needle at the new radius.
    setAngle(angle);
  }

  @Override
  public final void draw(BatchRenderer g, float delta) {
    if (!enabled) return;
    if (RenderConfig.debugEnabled)
      drawSelf(g);

    if (source != null) {
      float db = source.getValue();
      if (source.source != null)
        db = source.source.toDb(db);
      updateFromDb(db);
    }
    g.a(color);
    g.drawAt(texture, centerX, centerY);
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

  private void updateFromDb(float db) {
    setAngle(curve.mapValue(db));
  }

  private void setAngle(float angle) {
    this.angle = angle;

    // The angle is in degrees, converted to radians for cos and sin.
    double CCV_ANGLE_RADIANS = angle * 0.017453292519943295;

    float dx = (float) (radius * Math.cos(CCV_ANGLE_RADIANS));
    float dy = (float) (radius * Math.sin(CCV_ANGLE_RADIANS));

    Vector2 intersection;
    // The needle is cut where it crosses the horizontal line at needleFactor × height; with no
    // crossing it runs to the centre.
    final float yAxis = boundsHeight * needleFactor;
    if ((intersection = MathUtil.intersectSegments(
      dx,
      dy,
      0,
      0,
      -radius,
      yAxis,
      radius,
      yAxis,
      needleBounds)) != null) {
      shapeRenderer.addLine(dx, dy, intersection.x, intersection.y, 1.5f * Metrics.density);
    } else {
      shapeRenderer.addLine(dx, dy, 0, 0, 1.5f * Metrics.density);
    }

    // The mesh is built once from the first line. Later calls only clear the builder, so the
    // texture keeps the first needle shape.
    if (texture == null) {
      this.texture = shapeRenderer.build(pixelRegion);
    } else
      shapeRenderer.clear();
  }
}
