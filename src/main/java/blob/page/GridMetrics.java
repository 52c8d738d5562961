package blob.page;

import blob.geom.IntPoint;
import blob.geom.Rect;
import blob.geom.Vector2;

/**
 * Grid layout metrics
 */
public final class GridMetrics {

  /* Public interface */

  /** Sets the layout mode */
  public final void setMode(int mode) {
    this.mode = mode;
    // Reapplies the current bounds so the new mode takes effect at once.
    setBounds(originX, originY, width, height);
  }

  /** Fits the grid to the given number of columns and rows */
  public final void fitToSize(IntPoint point) {
    // At least 40 columns and 20 rows, whatever the cell extent.
    this.columns = Math.max(40, point.x);
    this.rows = Math.max(20, point.y);
    this.cellWidth = width / columns;
    this.cellHeight = height / rows;
    // Mode 5 stops setBounds from recomputing columns and rows, so a fitted grid keeps its counts
    // on resize.
    mode = 5;
  }

  /** Returns the bounds */
  public final Rect getBounds() {
    return new Rect(originX, originY, width, height);
  }

  /** Sets the bounds */
  public final void setBounds(float x, float y, float w, float h) {
    originX = x;
    originY = y;
    width = w;
    height = h;
    switch ( mode ) {
      case 5: // Grid was fitted to its cells
        return;
      case 4:
        columns = 160;
        break;
      case 6:
        columns = 260;
        break;
      default:
        columns = 80;
    }
    cellWidth = w / columns;
    // Rows follow from square cells of the column width, then cellHeight stretches them to fill h;
    // for example, w 800, h 610 at 80 columns gives 61 rows of height 10.
    rows = (int) Math.floor(h / cellWidth);
    cellHeight = h / rows;
  }

  /** Replaces the X values with grid-aligned ones */
  public final void snapXToGrid(Rect rect) {
    rect.x = this.snapPoint(rect.x, rect.y).x;
    // The width is measured from the already snapped x.
    rect.width = this.snapPoint(rect.x + rect.width, rect.y + rect.height).x - rect.x;
  }

  /** Replaces the Y values with grid-aligned ones */
  public final void snapYToGrid(Rect rect) {
    rect.y = this.snapPoint(rect.x, rect.y).y;
    rect.height = this.snapPoint(rect.x + rect.width, rect.y + rect.height).y - rect.y;
  }

  /** Snaps a point to the grid */
  private Vector2 snapPoint(float x, float y) {
    return new Vector2(
        originX + cellWidth * Math.round((x - originX) / cellWidth),
        originY + cellHeight * Math.round((y - originY) / cellHeight)
    );
  }

  /** Converts a cell number to points */
  public final Vector2 cellToPoint(int x, int y, boolean relative) {
    final Vector2 point2 = new Vector2(
        x * cellWidth,
        y * cellHeight
    );
    if ( relative ) return point2;
    point2.x += originX; point2.y += originY;
    return point2;
  }

  /** Converts a cell number to points */
  public final Vector2 cellToPoint(IntPoint point, boolean relative) {
    return cellToPoint(point.x, point.y, relative);
  }

  /** Converts a point to a cell */
  public final IntPoint pointToCell(float x, float y) {
    // Coordinates are taken relative to the grid with no origin subtracted.
    return new IntPoint(
        Math.round(x / cellWidth),
        Math.round(y / cellHeight)
    );
  }

  /* Fields */
  private float originX;
  private float originY;

  public float cellWidth;
  public float cellHeight;
  private float width;
  private float height;

  public int columns;    // Number of columns
  public int rows;       // Number of rows
  private int mode = 1;  // Layout mode
}
