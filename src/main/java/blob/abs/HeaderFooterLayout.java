/*
 * Builds a column holding an optional header, then the content with the footer laid over it, and
 * delegates layout to that column. build must run before layout, because it creates the column
 * that layout uses and copies the column's preferred size.
 */
package blob.abs;

import blob.scene5.Actor;
import blob.element.LayoutItem;
import blob.annotation.MethodMarker;
import blob.ui.Metrics;

public final class HeaderFooterLayout extends BaseLayout
{
   public LayoutItem header;
   public LayoutItem footer;
   private LinearLayout layout;
   public float spacing;
   @LinearLayout.Kind
   public int kind = 0;
   @LinearLayout.CrossSizeMode
   public int crossSizeMode = 2;
   @LinearLayout.CrossAlign
   private int crossAlign = 0;
   private float padding;

   public HeaderFooterLayout()
   {
      spacing = Metrics.spacing;
   }

   public HeaderFooterLayout(LayoutItem header, Actor footer, LayoutItem child)
   {
      this();
      this.header = header;
      this.footer = footer;
      children.add(child);
   }

   @MethodMarker
   public final void addChild(BaseLayout child)
   {
      children.add(child);
   }

   /**
    * Sets the one child that the header and footer frame, in place of any earlier one.
    */
   public final void setContent(BaseLayout child)
   {
      children.clear();
      children.add(child);
   }

   /**
    * Only the first child is used, so at least one must have been added. The header gets zero
    * margins, and the content gets margins equal to spacing.
    */
   @Override
   public final BaseLayout build()
   {
      layout = new ColumnLayout(kind, 0.0F);
      layout.crossSizeMode = crossSizeMode;
      layout.crossAlign = crossAlign;
      if (header != null)
      {
         PaddedNode headerNode = new PaddedNode(header).setMargins(0.0F);
         headerNode.padding = padding;
         layout.addChild(headerNode.build());
      }

      // PairLayout lays the footer out over the padded content's bounds.
      layout.addChild(new PairLayout(new PaddedNode(children.get(0)).setMargins(spacing).build(), footer).build());
      layout.build();
      preferredSize.set(layout.preferredSize);
      return layout;
   }

   @Override
   public final void layout(float x, float y, float w, float h)
   {
      left = x;
      top = y;
      width = w;
      height = h;
      layout.layout(x, y, w, h);
   }
}
