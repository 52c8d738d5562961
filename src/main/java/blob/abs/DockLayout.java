/*
 * Docks up to four items on the edges of its box around a center item. measure sums the items
 * stacked along one axis and takes the larger of that and each dock across it. layout subtracts
 * each dock's preferred extent and gap from the area, sizes the center, then places the docks in
 * the space left. stackMode decides which pair of docks runs the full length of its edge and which
 * pair is cut to fit between them.
 */
package blob.abs;

import blob.element.LayoutItem;
import blob.geom.Rect;
import blob.geom.Vector2;
import blob.annotation.MethodMarker;
import blob.annotation.MethodOrParamMarker;

public class DockLayout extends BaseLayout
{
   /**
    * The top dock; dockedLeft is the left one.
    */
   private LayoutItem top2;
   private LayoutItem dockedLeft;
   private LayoutItem right;
   public LayoutItem center;
   private LayoutItem bottom;
   public float gap;
   @StackMode
   public int stackMode = TOP_BOTTOM;
   @CenterSizing
   public int centerSizing = 0;
   @Shrink
   public int shrinkMode = 0;
   public float minCenterWidth;
   /**
    * How the docked items are sized across the stack, as LinearLayout's crossSizeMode (1: the full
    * cross size, which the dock always gives its bands); kept for the layouts that set it.
    */
   public int crossSizeMode = 1;

   public static final int TOP_BOTTOM = 0;
   public static final int LEFT_RIGHT = 1;

   /**
    * Preferred size starts at -1 on both axes, the value the other layouts read as no preferred
    * size. It stays there until finish or the compute methods set it.
    */
   public DockLayout(@MethodOrParamMarker float gap)
   {
      this.minCenterWidth = 0.0F;
      this.gap = gap;
      preferredSize.x = -1.0F;
      preferredSize.y = -1.0F;
   }

   @MethodMarker
   public void setRight(LayoutItem item)
   {
      right = item;
   }

   @MethodMarker
   public void setLeft(LayoutItem item)
   {
      dockedLeft = item;
   }

   @MethodMarker
   public void setTop(LayoutItem item)
   {
      top2 = item;
   }

   @MethodMarker
   public void setBottom(LayoutItem item)
   {
      bottom = item;
   }

   /** Puts the item in the center, as assigning {@link #center} does. */
   public final void setCenter(LayoutItem item)
   {
      center = item;
   }

   /**
    * Puts a body item beside the center: at the start of the stack (the top for TOP_BOTTOM, the
    * left for LEFT_RIGHT) when that place is free, else at the end.
    */
   public final void addBody(LayoutItem item)
   {
      if (stackMode == LEFT_RIGHT)
      {
         if (dockedLeft == null) dockedLeft = item;
         else right = item;
      }
      else if (top2 == null) top2 = item;
      else bottom = item;
   }

   /** Puts the item at the end of the stack: the bottom for TOP_BOTTOM, the right for LEFT_RIGHT. */
   public final void addEnd(LayoutItem item)
   {
      if (stackMode == LEFT_RIGHT)
         right = item;
      else
         bottom = item;
   }

   /** Ends the setup: takes the preferred size from the items placed, on both axes. */
   public final void finish()
   {
      computePreferredHeight();
      computePreferredWidth();
   }

   public final void computePreferredHeight()
   {
      preferredSize.y = measure(0, (size) -> size.y);
   }

   public final void computePreferredWidth()
   {
      preferredSize.x = measure(1, (size) -> size.x);
   }

   /**
    * Sums the start, end and center items along the given stack, then takes the larger of that and
    * each cross dock's size. For heights, a top of 20, a bottom of 30 and a center of 100 give
    * 150, and a left dock 200 high raises the result to 200. The measurer picks which coordinate
    * of each preferred size counts.
    */
   private float measure(@StackMode int mode, Measurer measurer)
   {
      LayoutItem primaryStart;
      LayoutItem primaryEnd;
      LayoutItem secondaryStart;
      LayoutItem secondaryEnd;
      if (mode == LEFT_RIGHT)
      {
         primaryStart = dockedLeft;
         primaryEnd = right;
         secondaryStart = top2;
         secondaryEnd = bottom;
      }
      else
      {
         primaryStart = top2;
         primaryEnd = bottom;
         secondaryStart = dockedLeft;
         secondaryEnd = right;
      }

      float primarySize = 0.0F;
      if (primaryStart != null)
         primarySize += measurer.getCoord(primaryStart.getBytes());

      if (primaryEnd != null)
         primarySize += measurer.getCoord(primaryEnd.getBytes());

      if (center != null)
         primarySize += measurer.getCoord(center.getBytes());

      float secondarySize = primarySize;
      if (secondaryStart != null)
         secondarySize = Math.max(primarySize, measurer.getCoord(secondaryStart.getBytes()));

      if (secondaryEnd != null)
         secondarySize = Math.max(secondarySize, measurer.getCoord(secondaryEnd.getBytes()));

      return secondarySize;
   }

   @Override
   public final BaseLayout build()
   {
      return this;
   }

   @Override
   public final void layout(float x, float y, float w, float h)
   {
      left = x;
      top = y;
      width = w;
      height = h;

      float topSize = 0.0F;
      float leftSize = 0.0F;
      float rightSize = 0.0F;
      float bottomSize = 0.0F;

      // area of the left/right docks (dockedY, dockedHeight) and the top/bottom docks (dockedX, dockedWidth)
      float dockedHeight = h;
      // Left and right docks start with the full height, and top and bottom docks with the full
      // width. With TOP_BOTTOM the top and bottom bands keep the full width and left/right are
      // shortened to lie between them; LEFT_RIGHT does the reverse.
      float dockedY = y;
      float dockedWidth = w;
      float dockedX = x;

      float leftGap = 0.0F;
      float rightGap = 0.0F;
      // The center always sits below the top dock and above the bottom dock, whatever the stack
      // mode.
      float centerHeight = dockedHeight;
      float centerY = dockedY;

      if (top2 != null)
      {
         topSize = top2.getBytes().y;
         centerHeight -= topSize + gap;
         centerY += topSize + gap;
         if (stackMode == TOP_BOTTOM)
         {
            dockedHeight -= topSize + gap;
            dockedY += topSize + gap;
         }
      }

      if (dockedLeft != null)
      {
         // A gap is counted beside a side dock only when that dock exists.
         leftGap = gap;
         leftSize = dockedLeft.getBytes().x;
         if (stackMode == LEFT_RIGHT)
         {
            dockedX += leftSize + gap;
            dockedWidth -= leftSize + gap;
         }
      }

      if (right != null)
      {
         rightGap = gap;
         rightSize = right.getBytes().x;
         if (stackMode == LEFT_RIGHT)
         {
            dockedWidth -= rightSize + gap;
         }
      }

      if (bottom != null)
      {
         bottomSize = bottom.getBytes().y;
         centerHeight -= bottomSize + gap;
         if (stackMode == TOP_BOTTOM)
         {
            dockedHeight -= bottomSize + gap;
         }
      }

      float horizontalCenterSpace = w - leftSize - rightSize - leftGap - rightGap;
      // With shrinkMode 1 the center keeps at least minCenterWidth, and a dock alone on its side
      // gives up the difference. For example, w 300, a 250 left dock and gap 10 leave 40, so with
      // a minimum of 100 the left dock becomes 300 - 100 - 10 = 190. With docks on both sides,
      // neither dock is resized.
      if (horizontalCenterSpace < minCenterWidth && shrinkMode == 1)
      {
         horizontalCenterSpace = minCenterWidth;
         float shrinkAmount = w - horizontalCenterSpace - leftGap - rightGap;
         if (leftSize > 0.0F && rightSize == 0.0F)
            leftSize = shrinkAmount;
         else if (leftSize == 0.0F && rightSize > 0.0F)
            rightSize = shrinkAmount;
      }

      // The center is laid out before the docks so that, with centerSizing 1, the top, bottom and
      // right docks can be sized from the center's actual bounds. Each then fills the strip
      // between the center and the box edge.
      if (center != null)
      {
         center.layout(x + leftSize + leftGap, centerY, horizontalCenterSpace, centerHeight);
         if (centerSizing == 1)
         {
            Rect rect = center.getBounds();
            topSize = rect.y - y - gap;
            bottomSize = y + h - rect.y - rect.height - gap;
            rightSize = x + w - rect.x - rect.width - gap;
         }
      }

      if (top2 != null)
         top2.layout(dockedX, y, dockedWidth, topSize);

      // The bottom dock is placed against the box's bottom edge, and the right dock against its
      // right edge.
      if (bottom != null)
         bottom.layout(dockedX, y + h - bottomSize, dockedWidth, bottomSize);

      if (dockedLeft != null)
         dockedLeft.layout(x, dockedY, leftSize, dockedHeight);

      if (right != null)
         right.layout(x + w - rightSize, dockedY, rightSize, dockedHeight);
   }

   public @interface Shrink
   {
   }

   public @interface CenterSizing
   {
   }

   public @interface StackMode
   {
   }

   /**
    * Picks one coordinate of a preferred size, so measure can serve both axes.
    */
   interface Measurer
   {
      float getCoord(Vector2 size);
   }
}
