/*
 * Finds a box with a fixed aspect ratio (width over height), or a ratio range, that fits inside
 * the given space. It then stacks every child vertically at that size and aligns them as a group.
 * fitSize stores the box in preferredSize, and layout calls it first and reads it back. The
 * children's size therefore follows the latest layout area.
 */
package blob.abs;

import blob.element.LayoutItem;
import blob.annotation.MethodMarker;
import blob.annotation.MethodOrParamMarker;

public final class AspectRatioLayout extends BaseLayout
{
   /**
    * With fitMode 3 this is the lower end of the allowed range; in every other mode it is the
    * single target ratio.
    */
   private float minRatio;
   private float maxRatio;
   public int horizontalAlign = 0;
   public int verticalAlign = 0;
   public int fitMode = 0;

   public AspectRatioLayout(@MethodOrParamMarker float ratio)
   {
      minRatio = ratio;
   }

   /**
    * Switches to mode 3, where the box keeps the area's own ratio unless that ratio falls outside
    * min..max.
    */
   public final AspectRatioLayout setRatioRange(float min, float max)
   {
      minRatio = min;
      maxRatio = max;
      fitMode = 3;
      return this;
   }

   @MethodMarker
   public final AspectRatioLayout addChild(LayoutItem p)
   {
      children.add(p);
      return this;
   }

   /**
    * Returns without touching preferredSize when there are no children. Mode 1 only narrows areas
    * too tall for minRatio, mode 2 only areas too wide, and mode 0 always forces the ratio. For
    * ratio 2 in a 100 by 100 area, mode 0 makes the height min(100, 50) = 50 and the width 100.
    */
   public final AspectRatioLayout fitSize(float w, float h)
   {
      if (children.isEmpty())
         return this;

      float prefWidth = w;
      float prefHeight = h;
      float aspectRatio = w / h;
      if (fitMode == 1)
      {
         if (aspectRatio < minRatio)
         {
            prefHeight = Math.min(h, w / minRatio);
            prefWidth = minRatio * prefHeight;
         }
      }
      else if (fitMode == 2)
      {
         if (aspectRatio > minRatio)
         {
            prefWidth = Math.min(w, minRatio * h);
            prefHeight = prefWidth / minRatio;
         }
      }
      else if (fitMode == 3)
      {
         // keep the ratio between minRatio and maxRatio
         if (aspectRatio > maxRatio)
         {
            prefWidth = Math.min(w, maxRatio * h);
            prefHeight = prefWidth / maxRatio;
         }

         if (aspectRatio < minRatio)
         {
            prefHeight = Math.min(h, w / minRatio);
            prefWidth = minRatio * prefHeight;
         }
      }
      else
      {
         if (aspectRatio > 1.0F)
         {
            prefWidth = Math.min(w, minRatio * h);
            prefHeight = prefWidth / minRatio;
         }
         else
         {
            prefHeight = Math.min(h, w / minRatio);
            prefWidth = minRatio * prefHeight;
         }
      }

      preferredSize.x = prefWidth;
      preferredSize.y = prefHeight;
      return this;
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

      fitSize(w, h);

      float prefWidth = preferredSize.x;
      float prefHeight = preferredSize.y;

      // The group is centered by default, and its height is one box per child because the children
      // are stacked. Align codes 1 and 2 pin it left and right, and 3 and 4 pin it top and bottom.
      float groupWidth = w * 0.5F - prefWidth * 0.5F;
      float groupHeight = h * 0.5F - prefHeight * children.size() * 0.5F;
      if (horizontalAlign == 1)
         groupWidth = 0.0F;
      else if (horizontalAlign == 2)
         groupWidth = w - prefWidth;

      if (verticalAlign == 3)
         groupHeight = 0.0F;
      else if (verticalAlign == 4)
         groupHeight = h - prefHeight * children.size();

      float yPos = y + groupHeight;
      float xPos = x + groupWidth;
      for (LayoutItem child : children)
      {
         child.layout(xPos, yPos, prefWidth, prefHeight);
         yPos += prefHeight;
      }

      // The stored bounds shrink to the stacked group, so getBounds reports what the children
      // fill, not the area passed in.
      width = prefWidth;
      top = y + groupHeight;
      height = yPos - top;
      left = xPos;
   }
}
