/*
 * Shows a ControlGroup's cells as child actors and places each child inside the view's bounds. A
 * layout pass first lets the sheet lay itself out. Otherwise it takes each child's rectangle from
 * the cell's fractional position and size, or from its primary or secondary values, and falls back
 * to grid cells from the shared GridMetrics. While locked, the view drops scroll, key and pointer
 * events.
 */
package blob.page;

import blob.cell.Cell;
import blob.cell.ControlGroup;
import blob.scene5.Actor;
import blob.channel.AuxNode;
import blob.factory6.BaseComponent;
import blob.geom.IntPoint;
import blob.geom.Rect;
import blob.geom.Vector2;
import blob.screen2.ScreenManager;
import blob.widget3.ActorPanel;

public class SheetView extends ActorPanel {

  /**
   * Handed to the first AuxNode cell built by setDocument and then cleared, so later AuxNode cells
   * get a null hint.
   */
  public BaseComponent overlay;

  /**
   * Constructs a new instance
   */
  public SheetView(ScreenManager screenMgr, GridMetrics metrics) {
    super(screenMgr);
    this.metrics = metrics;
  }

  /**
   * Sets the document and creates an actor for each of its cells
   */
  final public void setDocument(ControlGroup document) {
    // Keeps the view disabled until layoutCells finishes a pass, and drops the old children so
    // that child index i matches the i-th cell.
    reset();
    this.enabled = false;
    this.children.clear();
    this.sheet = document;

    // Process sheet items
    for (final Cell cell : document.getMembers()) {
      BaseComponent uiHint = null;
      if ( cell instanceof AuxNode ) {
        uiHint = this.overlay;
        this.overlay = null;
      }
      addChild(cell.createBridge(this.screenMgr, false, uiHint));
    }
  }

  /**
   * Removes a view
   *
   * @param index index
   */
  final public void removeView(int index) {
    // The removed actor is reset and its listeners are fired. The matching cell stays in the
    // sheet, so later children no longer line up with cells by index.
    Actor panel = this.children.remove(index);
    panel.reset();
    panel.fireListeners();
  }

  /**
   * Fits the grid metrics to the extent of the cells
   */
  private void updateMetrics() {
    // Finds the furthest cell edge, cell plus span, on each axis.
    int x = 0, y = 0;
    for (final Cell cell : sheet.getMembers()) {
      x = Math.max(x, cell.primaryCell.x + cell.primarySpan.x);
      y = Math.max(y, cell.primaryCell.y + cell.primarySpan.y);
    }
    // A computed extent more than ten times the view's size is replaced by that size.
    if ( x > boundsWidth*10 ) x = (int) boundsWidth;
    if ( y > boundsHeight*10 ) y = (int) boundsHeight;
    final IntPoint gridSize = new IntPoint(
        x,
        y
        );

    // fitToSize raises the counts to at least 40 columns and 20 rows. It sets mode 5, so later
    // setBounds calls keep this fitted grid. For example, an extent of 10 by 5 becomes 40 by 20
    // cells.
    this.metrics.fitToSize(gridSize);
  }

  /**
   * Lays out the cells within the current bounds
   */
  @Override public void onBoundsChanged() {
    layoutCells(originX, originY, boundsWidth, boundsHeight);
  }

  protected final void layoutCells(float x, float y, float w, float h) {
    viewport.set(x, y, w, h);
    metrics.setBounds(x, y, w, h);

    // A true result means the sheet positioned the children itself, so the per-cell loop is
    // skipped.
    if ( this.sheet.applyLayout(this.screenMgr, this.children, x, y, w, h) ) {
      onLayoutCleared();
      this.enabled = true;
      return;
    }

    // Lay out children
    float childX, childY, childWidth, childHeight;
    // Chooses the primary fields when the bounds are not secondary, and the secondary fields
    // otherwise.
    final boolean useAbsoluteValues = ! this.getBounds().secondary;
    int i = 0;
    // Lets updateMetrics run at most once per pass, and only when a primary cell needs the grid
    // fallback.
    metricsReady = false;
    for ( Cell cell : this.sheet.getMembers() ) {
      // Compute child rectangle (or cell coordinates), if not provided
      if ( cell.position.x != 0 || cell.position.y != 0 ||
          cell.size.x != 0 || cell.size.y != 0 ) {
        // Explicit fractions win. If only a position is set, sizeCell fills cell.size from a slot
        // size: the first slot for primary, otherwise the second when there are several.
        if ( cell.size.x == 0 && cell.size.y == 0 ) {
          Vector2[] c = cell.getSlotSizes();
          if ( useAbsoluteValues ) {
            this.sizeCell(cell, c[0]);
          } else {
            this.sizeCell(cell, c.length == 1 ? c[0] : c[1]);
          }
        }
        // Fractions scale to the viewport. For example, with x 0, w 800 and position.x 0.25,
        // childX is 200.
        childX = x + cell.position.x * w;
        childY = y + cell.position.y * h;
        childWidth = cell.size.x * w;
        childHeight = cell.size.y * h;
      } else if ( useAbsoluteValues ) {
        if ( cell.primarySpan.x == 0 && cell.primarySpan.y == 0 && cell.primarySize.x == 0 && cell.primarySize.y == 0 ) {
          Vector2[] c = cell.getSlotSizes();
          this.sizeCell(cell, c[0]);
        }
        childX = x + cell.primaryPosition.x * w;
        childY = y + cell.primaryPosition.y * h;
        childWidth = cell.primarySize.x * w;
        childHeight = cell.primarySize.y * h;

        // Fall back to grid cell coordinates
        if ( childWidth == 0 || childHeight == 0 ) {
          if ( ! metricsReady ) { updateMetrics(); metricsReady = true; }
          // The absolute cell origin gives the corner, and the span taken relative gives the
          // extent. With cellWidth 10, cell.x 3 and span.x 4, the child starts at originX+30 and
          // is 40 wide.
          Vector2 origin = metrics.cellToPoint(cell.primaryCell, false);
          Vector2 extreme = metrics.cellToPoint(cell.primarySpan, true);
          childX = origin.x; childWidth = extreme.x;
          childY = origin.y; childHeight = extreme.y;
        }
      } else {
        if ( cell.secondarySpan.x == 0 && cell.secondarySpan.y == 0 && cell.secondarySize.x == 0 && cell.secondarySize.y == 0 ) {
          Vector2[] c = cell.getSlotSizes();
          this.sizeCell(cell,
              c[c.length - 1]);
        }
        childX = x + cell.secondaryPosition.x * w;
        childY = y + cell.secondaryPosition.y * h;
        childWidth = cell.secondarySize.x * w;
        childHeight = cell.secondarySize.y * h;

        // Fall back to grid cell coordinates
        if ( childWidth == 0 || childHeight == 0 ) {
          // Uses the metrics as they stand, without refitting them to the cells.
          Vector2 origin = metrics.cellToPoint(cell.secondaryCell, false);
          Vector2 extreme = metrics.cellToPoint(cell.secondarySpan, true);
          childX = origin.x; childWidth = extreme.x;
          childY = origin.y; childHeight = extreme.y;
        }
      }

      // Update layout
      if ( i < this.children.size() ) {
        this.children.get(i++).layout(
            childX,
            childY,
            childWidth,
            childHeight);
      }
    }
    this.enabled = true;
  }

  protected void onLayoutCleared() {}

  /**
   * Sizes a cell by snapping the given size to the grid within the cell's limits
   */
  private void sizeCell(Cell cell, Vector2 end) {
    // The node size sets the minimum, which is held at one cell or more. The max size sets the
    // upper limit.
    final Vector2 begin = cell.getNodeSize();
    final Vector2 max = cell.getMaxSize();

    final IntPoint _min = metrics.pointToCell(begin.x, begin.y),
        _max = metrics.pointToCell(max.x, max.y);
    _min.x = Math.max(1, _min.x); _min.y = Math.max(1, _min.y);
    final IntPoint _end = metrics.pointToCell(end.x, end.y);
    // Clamps the requested end between min and max. With cellWidth 10, min 1, max 10 and end.x
    // 237, which rounds to 24 cells, the result is 10.
    final int maxX = Math.max(_min.x, Math.min(_max.x, _end.x));
    final int maxY = Math.max(_min.y, Math.min(_max.y, _end.y));
    final Vector2 endSnap = metrics.cellToPoint(maxX, maxY, false);
    // The metrics origin equals viewport.x, so the result is 100/width in the example.
    cell.size.x = (endSnap.x - viewport.x)/ viewport.width;
    cell.size.y = (endSnap.y - viewport.y)/ viewport.height;

    // Write the clamped size back
    if ( maxX != _end.x || maxY != _end.y ) {
      // Writes the clamped extent into the caller's vector, as 100 in the example.
      Vector2 endCurrent = metrics.cellToPoint(maxX, maxY, true);
      end.x = endCurrent.x;
      end.y = endCurrent.y;
    }
  }

  /* Locking */
  protected boolean locked;

  /**
   * While locked, every input handler returns false without calling super.
   */
  @Override final public boolean onScroll(float amountX, float amountY) {
    return this.locked ? false : super.onScroll(amountX, amountY);
  }

  @Override final public boolean keyPressed(int keyCode) {
    return this.locked ? false : super.keyPressed(keyCode);
  }

  @Override final public boolean keyUp(int keyCode) {
    return this.locked ? false : super.keyUp(keyCode);
  }

  @Override public boolean onDown(int x, int y, int pointer, int button) {
    return this.locked ? false : super.onDown(x, y, pointer, button);
  }

  @Override public boolean onDragged(int x, int y, int pointer) {
    return this.locked ? false : super.onDragged(x, y, pointer);
  }

  @Override public boolean onUp(int x, int y, int pointer, int button) {
    return this.locked ? false : super.onUp(x, y, pointer, button);
  }

  /* Fields */
  protected final Rect viewport = new Rect();
  protected final GridMetrics metrics;
  protected ControlGroup sheet;
  /**
   * Cleared at the start of each layoutCells pass.
   */
  protected boolean metricsReady;
}
