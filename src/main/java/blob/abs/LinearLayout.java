/*
 * Lays children one after another along an axis that subclasses supply through abstract accessors.
 * Children are scaled or spaced to fit the width, and crossSizeMode sizes each one across the
 * axis. layout stores the area and calls arrange, which reads the preferred size and extra total
 * left by a subclass's build.
 */
package blob.abs;

import blob.element.LayoutItem;
import blob.geom.Vector2;
import blob.annotation.MethodMarker;
import blob.annotation.MethodOrParamMarker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class LinearLayout extends BaseLayout
{
   /**
    * Holds the measured fixed total along the axis, which arrange reads as the space the sized
    * children take.
    */
   protected Vector2 extra;
   @Kind
   private final int kind;
   @SizeMode
   public int sizeMode;
   @CrossSizeMode
   public int crossSizeMode;
   @CrossAlign
   public int crossAlign;
   protected float spacing;
   /**
    * Index of the child that takes the space left over along the layout's axis (size mode 1);
    * -1, the default, gives no child extra space.
    */
   public int stretchIndex = -1;

   public LinearLayout(@Kind int kind, float spacing)
   {
      extra = new Vector2(0.0F, 0.0F);
      sizeMode = 1;
      crossSizeMode = 0;
      crossAlign = 0;
      this.kind = kind;
      this.spacing = spacing;
   }

   @MethodOrParamMarker
   public final void resetSpacing()
   {
      spacing = 0.0F;
   }

   @MethodMarker
   public final void addChild(LayoutItem p)
   {
      children.add(p);
   }

   @Override
   public final void layout(float x, float y, float w, float h)
   {
      left = x;
      top = y;
      width = w;
      height = h;
      arrange();
   }

   private void arrange()
   {
      int count = children.size();
      float width = getWidth();
      float prefWidth = widthOf(preferredSize);
      float height = getHeight();
      float prefHeight = heightOf(preferredSize);
      // A -1 preferred size means none, so the available size stands in for it.
      if (prefWidth == -1.0F)
         prefWidth = width;

      if (prefHeight == -1.0F)
         prefHeight = height;

      if (height == 0.0F)
         height = heightOf(preferredSize);

      float scale = 1.0F;
      float hintsWidth = 0.0F;
      float spacing2 = spacing;
      LayoutSize measure = new LayoutSize();
      measure.minSize = widthOf(preferredSize);
      measure.totalSize = widthOf(extra);
      // Kind 2 with size mode 1 scales the children's sizes, not the gaps, to fill the width. Size
      // mode 2 gives each child an equal share of the smaller of the width and the preferred
      // width.
      if (kind == 2)
      {
         switch (sizeMode)
         {
            case 1:
               scale = (width - spacing2 * (count - 1)) / (prefWidth - spacing2 * (count - 1));
               break;
            case 2:
               hintsWidth = Math.min(width, prefWidth) / count;
         }
      }
      else if (kind == 4 || prefWidth > width)
      {
         // For kind 4, or when the children overflow, the gap changes by the width difference
         // spread over the gaps, and the children are scaled only once the gap reaches zero. For
         // example, spacing 4, width 100, preferred 120 and three children give 4 - 10, clamped to
         // 0. The scale is then 100 over the re-measured width.
         spacing2 = computeSpacing(width, prefWidth, count);
         measure = measure(spacing2);
         float minWidth = measure.minSize;
         if (spacing2 == 0.0F)
            scale = width / minWidth;
      }

      // The stretched child gets, on top of its own width, what the children and gaps leave.
      float spare = 0.0F;
      // For example, width 100, gap 5 and three children of 20 use 70, so the stretched child gets
      // 30 more, 50 in all.
      if (sizeMode == 1 && stretchIndex >= 0 && stretchIndex < count)
      {
         float used = spacing2 * (count - 1);
         for (LayoutItem child : children)
         {
            float childWidth = widthOf(child.getBytes());
            used += childWidth == -1.0F ? width - measure.totalSize - spacing2 : childWidth * scale;
         }
         spare = Math.max(0.0F, width - used);
      }

      float left = getLeft();
      float top = getTop();
      float xPos = left;
      float yPos = top;
      int index = 0;
      for (LayoutItem child : children)
      {
         Vector2 prefSize;
         float scaledWidth;
         float childY;
         float scaledHeight;
         switch (sizeMode)
         {
            case 1:
               // a child without a preferred width takes the remaining space
               if (widthOf(prefSize = child.getBytes()) == -1.0F)
                  scaledWidth = width - measure.totalSize - spacing2;
               else
                  scaledWidth = widthOf(prefSize) * scale;
               break;
            case 2:
               scaledWidth = hintsWidth;
               break;
            default:
               scaledWidth = 0.0F;
               break;
         }
         // Outside size mode 1, spare stays 0, so this adds nothing.
         if (index++ == stretchIndex)
            scaledWidth += spare;

         switch (crossSizeMode)
         {
            case 0:
               // A child with no preferred height gives min(height, -1) = -1 for any height not
               // below -1, and the next check turns that into the full height.
               scaledHeight = Math.min(height, heightOf(child.getBytes()));
               if (scaledHeight == -1.0F)
                  scaledHeight = height;
               break;
            case 1:
               scaledHeight = height;
               break;
            case 2:
               scaledHeight = Math.min(height, prefHeight);
               break;
            default:
               scaledHeight = 0.0F;
         }

         childY = yPos;
         // Cross alignment 0 centers the child across the axis; any other value aligns it to the
         // start.
         if (crossAlign == 0)
            childY = yPos + (height - scaledHeight) * 0.5F;

         placeChild(child, xPos, childY, scaledWidth, scaledHeight);
         xPos += scaledWidth + spacing2;
      }

      float actualHeight = height;
      float actualWidth;
      // Kind 0 shrinks the stored width to the run the children actually cover, dropping the
      // trailing gap. Other kinds keep the full width.
      if (kind == 0)
         actualWidth = xPos - spacing2 - left;
      else
         actualWidth = width;

      setExtent(top, actualWidth, actualHeight);
   }

   protected abstract LayoutSize measure(float spacing);

   private float computeSpacing(float availableWidth, float preferredWidth, int count)
   {
      // With fewer than two children there is no gap to adjust, which also avoids a division by
      // zero.
      return count < 2 ? 0.0F : Math.max(0.0F, spacing + (availableWidth - preferredWidth) / (count - 1));
   }

   protected abstract void placeChild(LayoutItem child, float x, float y, float w, float h);

   protected abstract float getLeft();

   protected abstract float getTop();

   protected abstract void setExtent(float y, float width, float height);

   protected abstract float getWidth();

   protected abstract float widthOf(Vector2 size);

   protected abstract float getHeight();

   protected abstract float heightOf(Vector2 size);

   @Retention(RetentionPolicy.RUNTIME)
   public @interface CrossAlign
   {
   }

   @Retention(RetentionPolicy.RUNTIME)
   public @interface Axis
   {
   }

   @Retention(RetentionPolicy.RUNTIME)
   public @interface CrossSizeMode
   {
   }

   @Retention(RetentionPolicy.RUNTIME)
   public @interface SizeMode
   {
   }

   @Retention(RetentionPolicy.RUNTIME)
   public @interface Kind
   {
   }

   /**
    * minSize is the preferred length, or -1 when a child has none. totalSize is the length of the
    * children that have a fixed size, including the gaps between them.
    */
   public static final class LayoutSize
   {
      public float minSize;
      public float totalSize;
   }
}
