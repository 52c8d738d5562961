/*
 * Adds value labels along the top and left of the grid. updateRange rebuilds the label arrays
 * whenever the count, start value or spacing changes. onBoundsChanged leaves space for the labels,
 * lays out square cells with lines that reach past the grid towards them, and places each label on
 * its line. It also works out gridBounds as the part of the labelled area that the scale's
 * unrounded range actually covers. The inherited draw paints the background and lines, and the
 * labels are drawn on top.
 */
package blob.graph;

import blob.ui.Metrics;
import blob.shape.PathStroker;
import blob.format.Formats;
import blob.geom.Rect;
import blob.atlas.ControlPanel;
import blob.renderer.BatchRenderer;
import blob.scale.BaseScale;
import blob.screen2.ScreenManager;
import blob.widget2.Label;

//
//HandleGridDiagram
//. renders a grid with value labels along both axes
//
public final class HandleGridDiagram extends GridDiagram
{

//initializing

  public HandleGridDiagram( ScreenManager context )
  {
    super(context);
    viewBounds = new Rect();
    // Separate rectangles stop layout writes to viewBounds and labelBounds from changing
    // gridBounds.
    labelBounds = new Rect();
  }

//constructing

  private Label[] xHandles = new Label[0];
  private Label[] yHandles = new Label[0];
  private float handleMin = Float.NaN, handleSpacing = Float.NaN;

  @Override
  public final void updateRange( BaseScale info )
  {
    super.updateRange(info);

    // Labels begin at the rounded minimum and step by spacing. For minValue -50, spacing 10 and 6
    // lines that gives -50, -40, ..., 0.
    float baseValue = minValue;
    // Labels are rebuilt when the line count or the label values change.
    if( lineCount != xHandles.length || baseValue != handleMin || spacing != handleSpacing )
    {
      Label[] xHandles = new Label[lineCount];
      Label[] yHandles = new Label[lineCount];

      for( int i = 0; i < xHandles.length; i++ )
      {
        String text = Formats.formatDecimal(baseValue, 0, false);

        Label xHandle = new Label(screenMgr, text, 0, 1);
        Label yHandle = new Label(screenMgr, text, 2, 1);

        xHandle.setFontSize(ControlPanel.SIZE_MINI);
        yHandle.setFontSize(ControlPanel.SIZE_MINI);

        xHandle.setColor(gridColor);
        yHandle.setColor(gridColor);

        xHandles[i] = xHandle;
        yHandles[i] = yHandle;

        baseValue += spacing;
      }

      //applies changes now that initialization completed
      this.xHandles = xHandles;
      this.yHandles = yHandles;
      handleMin = minValue;
      handleSpacing = spacing;
    }
  }

//layout

  @Override
  public final void onBoundsChanged()
  {
    // Does not call the inherited layout, because this version builds its own bounds and mesh.
    gridRenderer.layout(originX, originY, boundsWidth, boundsHeight);

    float padding = Metrics.unit*6f,
          size = Math.min(boundsWidth, boundsHeight)-padding*2f,
          handleSize = ControlPanel.SIZE_TINY << 1;

    // The vertical step reuses spacingX, which keeps the cells square. The y labels start at the
    // top line with minValue, so values grow downwards.
    float spacingX = (size-Metrics.margin*2f-(handleSize*1.25f))/(lineCount-1),
          x0 = padding+handleSize+Metrics.unit*4f,
          rightX = boundsWidth-padding,
          bottomY = padding,
          y0 = boundsHeight-handleSize-padding;
    //how far the axis lines reach past the grid towards the labels
    float overhang = Math.min(x0-handleSize, boundsHeight-y0-handleSize);

    viewBounds.x      = x0;
    viewBounds.y      = bottomY;
    viewBounds.width  = rightX-x0;
    viewBounds.height = y0-bottomY;

    float strokeWidth = Metrics.unit;
    PathStroker stroker = new PathStroker((lineCount<<1), strokeWidth);

    float x = x0;
    float topY = y0+overhang;

    for( int i = 0; i < lineCount; i++ )
    {
      stroker.setPosition(x, bottomY);
      stroker.lineTo(x, topY);
      xHandles[i].layout(originX+x-handleSize*0.5f, originY+topY, handleSize, handleSize);
      x += spacingX;
    }

    labelBounds.x     = x0;
    labelBounds.width = spacingX*(lineCount-1);

    float width = (x-spacingX)-x0,
          leftX = x0-overhang,
          yPos = y0;

    for( int i = 0; i < lineCount; i++ )
    {
      stroker.setPosition(leftX, yPos);
      stroker.lineTo(rightX, yPos);
      yHandles[i].layout(originX, originY+yPos+strokeWidth-handleSize*0.5f, handleSize, handleSize);
      yPos -= spacingX;
    }

    labelBounds.y      = yPos+spacingX;
    labelBounds.height = y0-labelBounds.y;

    // Gives the positions of the raw range inside the rounded range, as fractions. For raw -48..0
    // in rounded -50..0, valueX0 = 0.04 and valueX1 = 1.
    float range = (maxValue-minValue),
          valueX0 = (rangeMin-minValue)/range,
          valueX1 = (rangeMax-minValue)/range;
    float yStart = yPos+spacingX,
          yRange = y0-yStart;

    gridBounds.x      = x0+valueX0*width;
    // The y axis is mirrored, so the upper value sets the bottom edge. In the example, gridBounds
    // spans the grid's full height apart from its lowest 4%.
    gridBounds.y      = yStart+(1f-valueX1)*yRange;
    gridBounds.height = (1f-valueX0)*yRange-(1f-valueX1)*yRange;
    gridBounds.width  = width*valueX1-valueX0*width;

    gridMesh = stroker.build(pixelRegion);
  }

//rendering

  @Override
  public final void draw( BatchRenderer batch, float alpha )
  {
    super.draw(batch, alpha);
    // Both label arrays always hold the same number of entries, so one index serves both.
    for( int i = 0; i < xHandles.length; i++ )
    { xHandles[i].draw(batch, alpha); yHandles[i].draw(batch, alpha); }
  }

}
