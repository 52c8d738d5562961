/*
 * Draws a background from the "diagram-grid" style with a square grid of lines on top. The grid is
 * tinted with the style's "color" entry. updateRange rounds a scale's raw range out to multiples
 * of spacing and from that works out how many lines to draw. onBoundsChanged turns that count into
 * a line mesh that fills the largest centred square. The frozen flag stops range updates and mesh
 * rebuilds but still lets the bounds and the background follow layout. Touch input is never
 * handled.
 */
package blob.graph;

import blob.ui.Metrics;
import blob.shape.PathStroker;
import blob.dnscache.RecordCache.Values;
import blob.geom.Rect;
import blob.renderer.BatchRenderer;
import blob.scale.BaseScale;
import blob.screen2.ScreenManager;
import blob.scene5.Actor;

import com.badlogic.gdx.graphics.g2d.n;

//
//GridDiagram
//. renders a square grid
//
public class GridDiagram extends Actor
{
  /**
   * All three rectangles start as one shared object. The constructor gives viewBounds its own, but
   * labelBounds stays shared with gridBounds unless a subclass replaces it.
   */
  public Rect gridBounds = new Rect(), viewBounds = gridBounds, labelBounds = gridBounds;

//constructing

  public GridDiagram( ScreenManager context )
  {
    super(context);
    viewBounds = new Rect();
    gridRenderer = new blob.anim.Button(context, "diagram-grid");
    applyStyle(gridRenderer.state);
  }

  /**
   * This initializer runs before the constructor body, so a blank region is drawn until the first
   * onBoundsChanged.
   */
  protected n gridMesh = screenMgr.game.getCanvas().blankRegion;
  protected float gridColor;

  private void applyStyle( Values definitions )
  {
    this.gridColor = blob.color.Colors.pack(definitions.getFirstItem("color"));
  }

  final blob.anim.Button gridRenderer;

//properties

  protected int lineCount;
  protected float rangeMin, rangeMax, spacing = 10f;
  public float minValue, maxValue;
  boolean frozen;

//initializing

  @Override
  public final void dispose()
  { }

  public void updateRange( BaseScale info )
  {
    if( frozen ) return;

    // Example: raw limits -48 and 0 with spacing 10 round out to minValue -50 and maxValue 0,
    // which gives (0 - -50)/10 + 1 = 6 lines.
    rangeMin = info.fractionToRaw(0f);
    rangeMax = info.fractionToRaw(1f);

    minValue = (float)(Math.floor(rangeMin/spacing)*spacing);
    maxValue = (float)(Math.ceil(rangeMax/spacing)*spacing);

    lineCount = (int)((maxValue-minValue)/spacing)+1;
    if( lineCount > 6 ) { float spacing = this.spacing; }
  }

//layout

  @Override
  public final boolean touchDown( float ptrx0, float ptry0, int pointer )
  { return false; }

  @Override
  public final void touchDragged( float ptrx0, float ptry0 )
  { }

  @Override
  public final void touchUp( float ptrx0, float ptry0, int pointer )
  { }

  @Override
  public void onBoundsChanged()
  {
    // The grid is a square with side min(width, height) minus the margin on each side, placed at
    // the margin.
    float padding = Metrics.margin,
          size = Math.min(boundsWidth, boundsHeight)-padding*2f,
          left = padding;

    float width = size,
          height = size;

    gridBounds.x      = left;
    gridBounds.y      = padding;
    gridBounds.width  = width;
    gridBounds.height = height;
    viewBounds.x      = 0f;
    viewBounds.y      = 0f;
    viewBounds.width  = boundsWidth;
    viewBounds.height = boundsHeight;
    gridRenderer.layout(originX, originY, boundsWidth, boundsHeight);

    // A frozen grid keeps its old mesh, though the bounds above still follow the new size.
    if( frozen ) return;

    //update mesh
    PathStroker stroker = new PathStroker((lineCount<<1), Metrics.unit*0.35f);

    float x = left;
    // lineCount lines enclose lineCount-1 cells, so a 100-unit square with 6 lines has 20-unit
    // cells.
    float spacingX = size/(lineCount-1);
    float topY = padding;
    float bottomY = topY+height;

    for( int i = 0; i < lineCount; i++ )
    {
      stroker.setPosition(x, topY);
      stroker.lineTo(x, bottomY);
      x += spacingX;
    }

    float y = padding;
    float spacingY = height/(lineCount-1);

    for( int i = 0; i < lineCount; i++ )
    {
      stroker.setPosition(left, y);
      stroker.lineTo(left+width, y);
      y += spacingY;
    }

    gridMesh = stroker.build(pixelRegion);
  }

//rendering

  @Override
  public void draw( BatchRenderer batch, float parentAlpha )
  {
    gridRenderer.draw(batch, parentAlpha);
    batch.a(gridColor);
    batch.drawAt(gridMesh, originX, originY);
  }

}
