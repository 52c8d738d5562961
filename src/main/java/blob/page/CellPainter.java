/*
 * Declares the callbacks that paint rectangles, indexed rectangles and lines, each using a
 * ResizableFrame definition.
 */
package blob.page;

import blob.geom.Rect;
import blob.geom.Vector2;
import blob.selection2.ResizableFrame;

/**
 * Cell painter
 */
public interface CellPainter {
  /** Paints an indexed rectangle */
  void paintRectIndexed(ResizableFrame def, Rect nodeFrame, int position2);

  void paintRect(ResizableFrame def, Rect nodeFrame);

  void paintLine(ResizableFrame def, Vector2 v1, Vector2 v2);
}
