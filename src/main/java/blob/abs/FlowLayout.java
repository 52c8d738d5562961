/*
 * Wraps children into rows that fit the given width and spaces them along each row. layout first
 * resets minItemWidth and runs splitIntoRows, which groups children into Row records and sets the
 * preferred size. It then walks the children again, moving to the next row each time the current
 * row has held its count. Row spacing depends on alignment and on each Row's slack against the
 * width last laid out.
 */
package blob.abs;

import blob.element.LayoutItem;
import blob.geom.Vector2;
import blob.annotation.MethodMarker;
import blob.ui.Metrics;

import java.util.ArrayList;
import java.util.List;

public final class FlowLayout extends BaseLayout
{
   private final List<Row> rows = new ArrayList<>();
   /**
    * FILL spreads each row's slack between its items, and EVEN also leaves slack at the row's two
    * ends. Any other value uses the smallest fill spacing of all rows, so every row gets the same
    * gap.
    */
   private final int alignment;
   /**
    * With SHRINK the row spacing never exceeds Metrics.spacing; otherwise the width is the only
    * cap.
    */
   public int fillMode = FILL;
   private float minItemWidth;
   public float horizontalGap;
   public float verticalGap;
   public int shrinkToFit;

   public static final int SHRINK = 0;
   public static final int FILL = 1;
   public static final int EVEN = 2;

   public FlowLayout()
   {
      this(0);
   }

   public FlowLayout(int alignment)
   {
      minItemWidth = 0.0F;
      horizontalGap = 0.0F;
      verticalGap = Metrics.spacing;
      shrinkToFit = 0;
      preferredSize.x = -1.0F;
      this.alignment = alignment;
   }

   /**
    * Sets the spacing floor that the rows split since the last layout pass start from.
    */
   public final void setMinItemWidth(float minItemWidth)
   {
      this.minItemWidth = minItemWidth;
   }

   @MethodMarker
   public final void addChild(LayoutItem child)
   {
      children.add(child);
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
      // width must be set before splitting, because addRow and the row spacing measure slack
      // against it.
      width = w;
      float curY = y;
      // Starts the minimum high so that addRow can lower it to the tightest row's fill spacing.
      minItemWidth = Float.MAX_VALUE;
      splitIntoRows(w);
      float yScale = 1.0F;
      // With shrinkToFit 1 and too little height, heights scale down. A preferred 200 in 150 gives
      // 0.75 for every row and child, while verticalGap stays unscaled.
      if (shrinkToFit == 1 && preferredSize.y > h)
      {
         yScale = h / preferredSize.y;
         height = h;
      }
      else
      {
         height = preferredSize.y;
      }

      if (rows.size() == 0)
         return;

      int rowIndex = 0;
      Row currentRow = rows.get(rowIndex);
      float spacing = getRowSpacing(currentRow);
      float curX = x;
      if (alignment == EVEN)
         curX += spacing;

      int countInRow = 0;
      for (LayoutItem child : children)
      {
         if (countInRow >= currentRow.count)
         {
            countInRow = 0;
            rowIndex++;
            curX = x;
            curY += currentRow.height * yScale + verticalGap;
            currentRow = rows.get(rowIndex);
            spacing = getRowSpacing(currentRow);
            if (alignment == EVEN)
               curX += spacing;
         }

         Vector2 prefSize = child.getBytes();
         child.layout(curX, curY, prefSize.x, prefSize.y * yScale);
         curX += prefSize.x + spacing + horizontalGap;
         countInRow++;
      }
   }

   public final void splitIntoRows(float rowWidth)
   {
      rows.clear();
      float rowWidth2 = 0.0F;
      int countInRow = 0;
      float rowHeight = 0.0F;
      float totalHeight = 0.0F;
      for (LayoutItem child : children)
      {
         Vector2 prefSize = child.getBytes();
         // An item moves to a new row when it would overflow, but never when the row is empty, so
         // an item wider than rowWidth gets a row of its own. The running width includes a
         // trailing gap. At width 100 with gap 10, items of 40 fit two to a row (40 + 10 + 40 =
         // 90), and the third wraps.
         if (countInRow > 0 && rowWidth2 + prefSize.x > rowWidth)
         {
            float actualWidth = rowWidth2 - horizontalGap;
            addRow(new Row(actualWidth, rowHeight, countInRow));
            totalHeight += rowHeight + verticalGap;
            rowWidth2 = prefSize.x + horizontalGap;
            countInRow = 1;
            rowHeight = prefSize.y;
         }
         else
         {
            rowHeight = Math.max(rowHeight, prefSize.y);
            rowWidth2 += prefSize.x + horizontalGap;
            countInRow++;
         }
      }

      float adjustedWidth = rowWidth2 - horizontalGap;
      if (adjustedWidth > 0.0F)
      {
         addRow(new Row(adjustedWidth, rowHeight, countInRow));
         totalHeight += rowHeight;
      }

      // A single row also counts its spacing in the preferred width, whereas with several rows the
      // widest bare row is used.
      if (rows.isEmpty())
      {
         preferredSize.x = 0.0F;
      }
      else if (rows.size() == 1)
      {
         Row singleRow = rows.get(0);
         preferredSize.x = adjustedWidth + getRowSpacing(singleRow) * (singleRow.count - 1);
      }
      else
      {
         float maxWidth = 0.0F;
         for (Row row : rows)
         {
            maxWidth = Math.max(row.width, maxWidth);
         }

         preferredSize.x = maxWidth;
      }

      preferredSize.y = totalHeight;
   }

   private float getRowSpacing(Row row)
   {
      if (alignment == FILL)
      {
         return row.computeSpacing(width, 0);
      }
      else
      {
         return alignment == EVEN ? row.computeSpacing(width, 2) : minItemWidth;
      }
   }

   private void addRow(Row row)
   {
      minItemWidth = Math.min(minItemWidth, row.computeSpacing(width, 0));
      rows.add(row);
   }

   public final class Row
   {
      public final float width;
      public final float height;
      public final int count;

      Row(float width, float height, int count)
      {
         this.width = width;
         this.height = height;
         this.count = count;
      }

      /**
       * A slack of 60 over four items gives 20 with odd 0, and 12 with odd 2.
       */
      public final float computeSpacing(float totalWidth, int odd)
      {
         float idealGap = totalWidth;
         if (fillMode == SHRINK)
         {
            idealGap = Metrics.spacing;
         }

         // odd=2 also spaces the row's outer ends. A one-item row with odd=0 divides by zero:
         // positive infinity is clamped to totalWidth and NaN (no slack) is taken as no spacing.
         float gap = (totalWidth - width) / (count - 1 + odd);
         return Math.min(idealGap, Math.max(0.0F, Float.isNaN(gap) ? 0.0F : gap));
      }
   }
}
