/*
 * Places one child inside the given box and aligns it on each axis by integer codes. The child
 * gets its preferred size, capped to the box. Bounds and preferred size are read straight from the
 * child, so the wrapper measures as the child does.
 */
package blob.abs;

import blob.element.LayoutItem;
import blob.geom.Rect;
import blob.geom.Vector2;

public final class AlignedLayout extends BaseLayout
{
   public LayoutItem child;
   @HAlign
   public int horizontalAlign = 0;
   @VAlign
   private int verticalAlign = 0;
   @FitMode
   public int fitMode = 0;

   public AlignedLayout()
   {
   }

   public AlignedLayout(LayoutItem child)
   {
      this.child = child;
   }

   @Override
   public final void layout(float x, float y, float w, float h)
   {
      // A preferred coordinate of -1 means no preferred size on that axis, so the child fills the
      // whole box there. The child must be set before layout runs.
      Vector2 prefSize = child.getBytes();
      float calcWidth = prefSize.x;
      float calcHeight = prefSize.y;
      if (prefSize.x == -1.0F)
         calcWidth = w;

      if (prefSize.y == -1.0F)
         calcHeight = h;

      float minWidth = Math.min(w, calcWidth);
      float minHeight = Math.min(h, calcHeight);
      // Codes 1 and 2 pin the child to the left and right edges, and any other value centers it.
      // For example, a box 100 wide and a width of 40 give x + 30 when centered and x + 60 for
      // right.
      switch (horizontalAlign)
      {
         case 1: // left
            break;
         case 2: // right
            x = x + w - minWidth;
            break;
         default:
            x = x + w * 0.5F - minWidth * 0.5F;
            break;
      }

      // The vertical axis uses its own codes, 3 for top and 4 for bottom, and centers on any other
      // value.
      switch (verticalAlign)
      {
         case 3: // top
            break;
         case 4: // bottom
            y = y + h - minHeight;
            break;
         default:
            y = y + h * 0.5F - minHeight * 0.5F;
            break;
      }

      if (fitMode == 1)
      {
         minWidth = 2.1474836E9F;
         minHeight = 2.1474836E9F;
      }

      child.layout(x, y, minWidth, minHeight);
   }

   @Override
   public final Rect getBounds()
   {
      return child.getBounds();
   }

   @Override
   public final Vector2 getBytes()
   {
      return child.getBytes();
   }

   @Override
   public final BaseLayout build()
   {
      return this;
   }

   public @interface FitMode
   {
   }

   public @interface VAlign
   {
   }

   public @interface HAlign
   {
   }
}
