package blob.abs;

import blob.element.LayoutItem;
import blob.geom.Rect;
import blob.geom.Vector2;

/**
 * Lays out a first item in the given box and a second over it, and measures and resizes as the
 * first item alone. Unless mirror is set, the second item is placed on the first's resulting
 * bounds, so it follows where the first actually went. With mirror, both get the box passed in.
 */
public class PairLayout extends BaseLayout
{
   public LayoutItem first;
   public LayoutItem second;
   public boolean mirror;
   private float secondHeight;

   public PairLayout()
   {
      secondHeight = -1.0F;
   }

   public PairLayout(LayoutItem first, LayoutItem second)
   {
      secondHeight = -1.0F;
      this.first = first;
      this.second = second;
   }

   @Override
   public void layout(float x, float y, float w, float h)
   {
      first.layout(x, y, w, h);
      if (mirror)
      {
         second.layout(x, y, w, h);
      }
      else
      {
         Rect rect = first.getBounds();
         float height = rect.height;
         // A non-negative secondHeight replaces the first item's height for the second item.
         if (secondHeight >= 0.0F)
            height = secondHeight;

         second.layout(rect.x, rect.y, rect.width, height);
      }
   }

   @Override
   public final Rect getBounds()
   {
      return first.getBounds();
   }
   @Override
   public final Vector2 getBytes()
   {
      return first.getBytes();
   }
   @Override
   public final void setPreferredHeight(float height)
   {
      first.setPreferredHeight(height);
   }
   @Override
   public final void setPreferredWidth(float width)
   {
      first.setPreferredWidth(width);
   }
   @Override
   public final void setPreferredSize(float width, float height)
   {
      first.setPreferredSize(width, height);
   }
   @Override
   public final BaseLayout build()
   {
      return this;
   }
}
