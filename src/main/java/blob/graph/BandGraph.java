package blob.graph;

import blob.dnscache.RecordCache;
import blob.effect7.BaseEffect;
import blob.geom.BoundingBox;
import blob.geom.Rect;
import blob.geom.Vector2;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.renderer.BatchRenderer;
import blob.scale.BaseScale;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.shape.ClippedPath;
import blob.shape.CompositePath;
import blob.shape.DelegatingPath;
import blob.shape.PathSink;
import blob.shape.RingBuilder;
import blob.track.Track;
import blob.ui.Metrics;

import com.badlogic.gdx.graphics.g2d.n;

//
//BandGraph
//. a dynamics diagram: a grid, a transfer curve and draggable bands bound to an effect's models
//. positions are local and grow downwards; fractions are 0..1 of the curve area, the y fraction
//. counted from the top
//
public abstract class BandGraph extends Actor
{
//types

  /**
   * One draggable handle; its center is in the graph's local coordinates.
   */
  public static final class Band
  {
    public final GraphColors colors;
    public float centerX, centerY;
    /**
     * True while the band is being dragged.
     */
    public boolean active;

    public Band( GraphColors colors ) { this.colors = colors; }
  }

//properties

  public final GridDiagram graph;
  protected final GraphColors colors = new GraphColors();
  protected final RecordCache.Values onColor  = tmpVector.styles.getValues("diagram enabled"),
                                     offColor = tmpVector.styles.getValues("diagram");
  protected Band[] bands;
  /**
   * The area the curve is drawn in: the value area of the grid.
   */
  protected final Rect style;
  protected float strokeWidth = Metrics.unit;
  /**
   * The curve area as a clip box for strokes, updated on layout.
   */
  protected final BoundingBox clip = new BoundingBox();

  private Model<Boolean> toggle;
  private final DataListener<Boolean> toggleListener = (v, o) -> applyColors();
  private n lineMesh, areaMesh, handleMesh;
  /**
   * The samples a soft knee's curve is drawn with.
   */
  private static final int KNEE_SEGMENTS = 8;
  private int dragged = -1;

//initializing

  /**
   * A focused graph (the processor page's cards ask with true) has its grid labelled with its
   * values; the small previews (false, the registry's graph views) have a plain grid.
   */
  public BandGraph( ScreenManager context, boolean focus )
  {
    super(context);
    graph = focus ? new HandleGridDiagram(context) : new GridDiagram(context);
    style = graph.gridBounds;
    bands = new Band[]{ new Band(colors), new Band(colors) };
    applyColors();
  }

  /**
   * Binds the graph to the effect the track shows for this kind of graph.
   */
  public abstract void setOnOffColors( Track bundle, MixerBase<?> context );

  public abstract void bindModel( BaseEffect channel, Track bundle, MixerBase<?> context );

  /**
   * Rebuilds the curve and moves the bands from the bound models.
   */
  public abstract void refresh();

  /**
   * Called while band index is dragged; x and y are fractions of the curve area (y from the
   * top), w and h the pointer's local position.
   */
  protected abstract void onBandMoved( int index, Band band, float x, float y, float w, float h );

  /**
   * The curve colors follow the toggle: the enabled style while it is on.
   */
  protected final void bindToggle( Model<Boolean> toggle )
  {
    if( this.toggle != null )
     { this.toggle.removeListener(toggleListener); }
    this.toggle = toggle;
    if( toggle != null )
     { toggle.addListener(toggleListener); }
    applyColors();
  }

  private void applyColors()
  {
    Boolean on = toggle == null ? Boolean.TRUE : toggle.getValue();
    colors.applyTheme(on != null && on ? onColor : offColor);
  }

  public final GraphColors getColors()
  { return colors; }

  @Override
  public void dispose()
  {
    if( toggle != null )
     { toggle.removeListener(toggleListener); }
  }

//geometry

  protected final float scaleX( float fraction )
  { return fraction*style.width; }

  /**
   * The offset from the top of the curve area for a value fraction, which grows upwards.
   */
  protected final float scaleY( float fraction )
  { return (1f-fraction)*style.height; }

  /**
   * The point at the given fraction along the diagonal, from the bottom left corner.
   */
  protected final Vector2 getCornerAt( float fraction )
  { return new Vector2(style.x+scaleX(fraction), style.y+scaleY(fraction)); }

  protected final Vector2 getTopRightCorner()
  { return getCornerAt(1f); }

  protected final void setBandPosition( int index, float x, float y )
  {
    if( index >= bands.length ) return;
    bands[index].centerX = x;
    bands[index].centerY = y;
  }

  /**
   * The model's value as a fraction of its scale.
   */
  protected static float getNormalized( Model<Float> model )
  { return model.getInfo().valueToFraction(model.getValue()); }

  private static float span( BaseScale scale )
  { return scale.fractionToRaw(1f)-scale.fractionToRaw(0f); }

  /**
   * The size of the range model as a fraction of the value scale's span, e.g. a 40 dB range on a
   * -80..0 dB threshold scale gives 0.5.
   */
  protected static float computeAmount( Model<Float> value, Model<Float> range )
  {
    float span = span(value.getInfo());
    if( span == 0f ) return 0f;
    BaseScale rs = range.getInfo();
    return Math.abs(rs.fractionToRaw(rs.valueToFraction(range.getValue())))/span;
  }

//controlling

  /**
   * Sets the model to the snapped value at the given fraction of its scale.
   */
  protected final void setValue( Model<Float> model, float fraction )
  {
    BaseScale scale = model.getInfo();
    float proposed = scale.fractionToValue(scale.snap(Math.max(0f, Math.min(1f, fraction))));
    if( proposed == model.getValue() ) return;
    model.setValue(proposed, this);
    refresh();
  }

  /**
   * Sets the range so that the range band, drawn below the value band, sits at the y fraction.
   */
  protected void applyCombined( Model<Float> value, Model<Float> range, float y )
  {
    BaseScale rs = range.getInfo();
    float amount = Math.max(0f, y-(1f-getNormalized(value)))*span(value.getInfo());
    // Ranges on a negative scale count downwards.
    float raw = rs.fractionToRaw(1f) <= 0f ? -amount : amount;
    float proposed = rs.fractionToValue(rs.snap(Math.max(0f, Math.min(1f, rs.valueToPosition(raw)))));
    if( proposed == range.getValue() ) return;
    range.setValue(proposed, this);
    refresh();
  }

//rendering

  /**
   * A path that strokes lines and fills the area below them; moveTo only moves the stroke and
   * beginPath only the fill.
   */
  protected final CompositePath createMesh( int segments )
  {
    DelegatingPath fill = new DelegatingPath(new ClippedPath(segments, 0f, clip));
    fill.baseX = style.y+style.height;
    return new CompositePath(new ClippedPath(segments, strokeWidth, clip), fill);
  }

  /**
   * Turns the path into the meshes that draw shows.
   */
  protected final void applyLayout( CompositePath path )
  {
    PathSink[] parts = path.children;
    lineMesh = parts[0].build(pixelRegion);
    areaMesh = parts.length > 1 ? parts[1].build(pixelRegion) : null;
  }

  //draws the polyline through the fractions, filled below when fill is set; it starts in the
  //curve area (a ClippedPath clips from its first point on, as the given curves start at a corner).
  //The corner at index knee is rounded by a quadratic from k before it to k after it in x
  private void drawCurve( float[] xs, float[] ys, int knee, float k, boolean fill )
  {
    CompositePath path = fill ? createMesh(xs.length+KNEE_SEGMENTS)
                              : new CompositePath(new ClippedPath(xs.length+KNEE_SEGMENTS, strokeWidth, clip));
    float x = style.x+scaleX(xs[0]), y = style.y+scaleY(ys[0]);
    path.moveTo(x, y);
    path.beginPath(x, y);
    for( int i = 1; i < xs.length; i++ )
    {
      float px = style.x+scaleX(xs[i]), py = style.y+scaleY(ys[i]);
      if( i == knee && k > 0f )
      {
        float a = Math.min(1f, k/Math.abs(xs[i]-xs[i-1])),
              b = Math.min(1f, k/Math.abs(xs[i+1]-xs[i]));
        path.lineTo(px+(x-px)*a, py+(y-py)*a);
        path.curveTo(px, py, px+(style.x+scaleX(xs[i+1])-px)*b, py+(style.y+scaleY(ys[i+1])-py)*b, KNEE_SEGMENTS);
      }
      else
       { path.lineTo(px, py); }
      x = px;
      y = py;
    }
    applyLayout(path);
  }

  private void placeBand( int index, float fx, float fy )
  { setBandPosition(index, style.x+scaleX(fx), style.y+scaleY(fy)); }

  /**
   * Gate curve: unity above the value, lowered by the range below it, drawn from the top right
   * corner. Band 0 is the value on the diagonal, band 1 the range below it.
   */
  protected void drawBandLine( Model<Float> value, Model<Float> range )
  { drawGate(value, range, false); }

  /**
   * The gate curve with the area below it filled.
   */
  protected final void drawBandArea( Model<Float> value, Model<Float> range )
  { drawGate(value, range, true); }

  private void drawGate( Model<Float> value, Model<Float> range, boolean fill )
  {
    if( style.width <= 0f ) return;
    float t = getNormalized(value),
          r = range == null ? 1f : computeAmount(value, range);
    drawCurve(new float[]{ 1f, t, t, 0f }, new float[]{ 1f, t, t-r, -r }, 0, 0f, fill);
    placeBand(0, t, t);
    placeBand(1, t, Math.max(0f, t-r));
  }

  /**
   * Compressor curve: unity below the value, then rising by 1/slope. The knee (the effect's knee
   * model, DynamicsSettings.getAttack, in the value's units) rounds the corner over that much
   * either side of the value. Band 0 sits on the corner, band 1 at the right end.
   */
  protected final void drawGainMarker( Model<Float> value, float slope, float knee )
  {
    if( style.width <= 0f ) return;
    float t = getNormalized(value),
          end = t+(1f-t)/slope;
    drawCurve(new float[]{ 0f, t, 1f }, new float[]{ 0f, t, end }, 1, knee/span(value.getInfo()), false);
    placeBand(0, t, t);
    placeBand(1, 1f, Math.max(0f, Math.min(1f, end)));
  }

  /**
   * Expander curve: unity above the value, falling by the slope below it, drawn from the top right
   * corner; the knee rounds the corner as for the compressor. Band 0 sits on the corner, band 1
   * where the curve leaves the area, where the line ends (the clip cuts a line from the corner
   * on the corner itself).
   */
  protected final void drawLevelMarker( Model<Float> value, float slope, float knee )
  {
    if( style.width <= 0f ) return;
    float t = getNormalized(value),
          x1 = Math.max(0f, t-t/slope);
    drawCurve(new float[]{ 1f, t, x1 }, new float[]{ 1f, t, Math.max(0f, t-t*slope) }, 1, knee/span(value.getInfo()), false);
    placeBand(0, t, t);
    placeBand(1, x1, t+(x1-t)*slope);
  }

  @Override
  public void onBoundsChanged()
  {
    graph.layout(originX, originY, boundsWidth, boundsHeight);
    clip.minX = style.x;
    clip.minY = style.y;
    clip.maxX = style.x+style.width;
    clip.maxY = style.y+style.height;
    float radius = Math.min(style.width/25f, 10f*Metrics.density);
    handleMesh = RingBuilder.buildRing(radius, radius, pixelRegion);
    refresh();
  }

  @Override
  public void draw( BatchRenderer batch, float alpha )
  {
    graph.draw(batch, alpha);
    if( areaMesh != null )
    {
      batch.a(colors.levelAreaColor);
      batch.drawAt(areaMesh, originX, originY);
    }
    if( lineMesh != null )
    {
      batch.a(colors.gainLineColor);
      batch.drawAt(lineMesh, originX, originY);
    }
    if( handleMesh == null ) return;
    for( int i = 0; i < bands.length; i++ )
    {
      Band band = bands[i];
      batch.a(band.colors.color);
      batch.drawAt(handleMesh, originX+band.centerX, originY+band.centerY);
    }
  }

//touch

  @Override
  protected boolean touchDown( float x, float y, int pointer )
  {
    float tolerance = Math.max(style.width/25f, 10f*Metrics.density)*1.5f;
    for( int i = 0; i < bands.length; i++ )
    {
      Band band = bands[i];
      if( isNear(x, y, band.centerX, band.centerY, tolerance) )
      {
        band.active = true;
        dragged = i;
        return true;
      }
    }
    return false;
  }

  @Override
  protected void touchDragged( float x, float y )
  {
    if( dragged < 0 || style.width <= 0f || style.height <= 0f ) return;
    float fx = Math.max(0f, Math.min(1f, (x-style.x)/style.width)),
          fy = Math.max(0f, Math.min(1f, (y-style.y)/style.height));
    onBandMoved(dragged, bands[dragged], fx, fy, x, y);
  }

  @Override
  protected void touchUp( float x, float y, int pointer )
  {
    if( dragged < 0 ) return;
    if( dragged < bands.length )
     { bands[dragged].active = false; }
    dragged = -1;
    refresh();
  }
}
