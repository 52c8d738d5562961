package blob.layout;

import blob.abs.BaseLayout;
import blob.abs.LinearLayout;
import blob.element.LayoutItem;
import blob.geom.Vector2;

/**
 * A row of option groups under a list: its children flow left to right, each at its preferred
 * width, spacing apart, as {@link blob.abs.HorizontalLayout} places them.
 */
public final class FlowLayout extends LinearLayout

{
   public FlowLayout(@Kind int kind, float spacing)
   {
      super(kind, spacing);
   }

   @Override
   public final BaseLayout build()
   {
      // minSize is -1 when any child has no preferred width, and totalSize adds up only the
      // fixed-width children.
      LayoutSize size = measure(spacing);
      preferredSize.x = size.minSize;
      // Height is the tallest child, or -1 if any child has no preferred height.
      preferredSize.y = arrange();
      extra.x = size.totalSize;
      extra.y = preferredSize.y;
      return this;
   }

   @Override
   protected final LayoutSize measure(float spacing)
   {
      float accumulatedWidth = 0.0F;
      float workingSize = 0.0F;
      for (LayoutItem child : children)
      {
         Vector2 prefSize;
         if ((prefSize = child.getBytes()).x == -1.0F)
         {
            accumulatedWidth = -1.0F;
         }
         else
         {
            workingSize += prefSize.x + spacing;
         }
      }

      // Removes the trailing spacing; with no fixed children this gives -spacing.
      workingSize -= spacing;
      LayoutSize result;
      (result = new LayoutSize()).totalSize = workingSize;
      result.minSize = accumulatedWidth == -1.0F ? accumulatedWidth : workingSize;
      return result;
   }

   private float arrange()
   {
      float maxY = 0.0F;
      for (LayoutItem child : children)
      {
         Vector2 prefSize;
         if ((prefSize = child.getBytes()).y == -1.0F)
         {
            return -1.0F;
         }

         if (prefSize.y > maxY)
         {
            maxY = prefSize.y;
         }
      }

      return maxY;
   }

   @Override
   protected final void placeChild(LayoutItem child, float x, float y, float w, float h)
   {
      child.layout(x, y, w, h);
   }

   @Override
   protected final float getLeft()
   {
      return left;
   }

   @Override
   protected final float getTop()
   {
      return top;
   }

   @Override
   protected final void setExtent(float y, float w, float h)
   {
      top = y;
      width = w;
      height = h;
   }

   @Override
   protected final float getWidth()
   {
      return width;
   }

   @Override
   protected final float widthOf(Vector2 prefSize)
   {
      return prefSize.x;
   }

   @Override
   protected final float getHeight()
   {
      return height;
   }

   @Override
   protected final float heightOf(Vector2 prefSize)
   {
      return prefSize.y;
   }
}
