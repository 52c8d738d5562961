/*
 * List row button showing a label, an optional title bound to an Item's label model, and an
 * optional subtitle widget looked up from the mixer's effect data. bind decides which parts are
 * visible, and layoutLabel places them. With a title, the label and title take two bands; with
 * only a subtitle, it is drawn together with the label over the whole area.
 */
package blob.panels;

import blob.atlas.PathPrefix;
import blob.buttons.ValueButton;
import blob.dnscache.RecordCache;
import blob.mixer37.MixerBase;
import blob.geom.BoundingBox;
import blob.image.Widget;
import blob.widgets.TextLabel;
import blob.tree.StringListView;
import blob.model3.Model;
import blob.renderer.BatchRenderer;
import blob.routing17.Item;
import blob.routing17.Track;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget2.Label;

public class PanelBase extends ValueButton implements ItemBinder {
   public final Widget subtitle;
   public final Label title;
   public BoundingBox padding;
   /** The title row: its height is the most the title and the label below it each take. */
   public final blob.geom.Size header = new blob.geom.Size(0, Metrics.lineHeight);

   public PanelBase(ScreenManager context) {
      super(context, "");
      this.title = new Label(this.screenMgr, "", 0, 0);
      this.subtitle = new Widget(this.screenMgr, PathPrefix.PREFIX);
      this.padding = new BoundingBox();
      this.subtitle.setVisible(false);
   }

   /**
    * A null kind hides the title but leaves the subtitle as it was. Otherwise the subtitle is
    * hidden first and shown again only when the effect named by kind.kind supplies subtitle text.
    * Layout reruns only once the bounds have a width.
    */
   @Override
   public void bind(Item kind, Track<?> entry, int row, MixerBase<?> app) {
      this.clickIndex = row;
      String flat = Item.describeFlat(kind, entry);
      this.label.setText(flat);
      if(null == kind) {
         this.title.setVisible(false);
      } else {
         this.title.setVisible(true);
         this.subtitle.setVisible(false);
         Model label = kind.getLabel();
         this.title.setDataSource(label);
         Model colorSource = kind.getColorBinding();
         this.bindColor(colorSource);
         if(kind.kind != null) {
            String subtitleText = app.effects.dataSource.get(kind.kind.id).getSubtitle();
            if(null != subtitleText) {
               this.subtitle.setLookup(subtitleText);
               this.subtitle.setVisible(true);
            }
         }

         if(this.boundsWidth > 0.0F) {
            this.layoutLabel();
         }

      }
   }

   /**
    * The title copies the label's colour so a style change reaches both. The null check covers a
    * call made before the constructor has set title, as from the superclass constructor.
    */
   @Override
   public void applyValues(RecordCache.Values values) {
      super.applyValues(values);
      if(null != this.title) {
         this.title.setColor(this.label.getColor());
      }

   }

   @Override
   public void dispose() {
      super.dispose();
      this.subtitle.dispose();
      this.title.dispose();
   }

   @Override
   public void fireListeners() {
      super.fireListeners();
      this.subtitle.fireListeners();
      this.title.fireListeners();
   }

   /**
    * Keeps only the horizontal padding; vertical insets are zero.
    */
   public BoundingBox getInnerBounds() {
      BoundingBox innerPadding = this.computePadding();
      return new BoundingBox(innerPadding.minX, 0.0F, innerPadding.maxX, 0.0F);
   }

   @Override
   public final void layoutLabel() {
      BoundingBox padding = this.computePadding();
      padding.add(this.menuLayout);
      if(!this.subtitle.isVisible() || this.title.isVisible()) {
         float labelHeight;
         // With a title, the label takes half the height, capped at the header height: at height
         // 80 and a header of 30 it gets 30, and without a title the full 80. Vertical padding is
         // then taken off that band.
         if(this.title.isVisible()) {
            labelHeight = this.boundsHeight * 0.5F;
            labelHeight = Math.min(labelHeight, header.height);
         } else {
            labelHeight = this.boundsHeight;
         }

         float labelY = this.originY + padding.minY;

         this.label.setBounds(this.originX + padding.minX, labelY, this.boundsWidth - padding.minX - padding.maxX, labelHeight - padding.minY - padding.maxY);
         if(this.title.isVisible()) {
            float titleX = this.label.originX;
            // The title sits in the band at the far end from the label, using the label's x and
            // width.
            float titleY = this.originY + this.boundsHeight - labelHeight;
            this.title.setBounds(titleX, titleY, this.label.boundsWidth, labelHeight);
         }

         // The subtitle covers the area inside the horizontal padding plus the panel's own padding
         // field.
         BoundingBox inner = this.getInnerBounds();
         inner.add(this.padding);
         float subtitleWidth = this.boundsWidth - inner.minX - inner.maxX;
         float subtitleHeight = this.boundsHeight - inner.minY - inner.maxY;
         this.subtitle.setBounds(this.originX + inner.minX, this.originY + inner.minY, subtitleWidth, subtitleHeight);
      } else {
         // Only the subtitle is shown, so it shares the whole area with the label.
         TextLabel.drawLabel(this.subtitle, this.label, 1.0F, this.originX, this.originY, this.boundsWidth, this.boundsHeight, new BoundingBox(), padding);
      }

   }

   @Override
   public void draw(BatchRenderer batch, float parentAlpha) {
      super.draw(batch, parentAlpha);
      this.title.draw(batch, parentAlpha);
      this.subtitle.draw(batch, parentAlpha);
   }

   /**
    * Rows are numbered from 0 in array order and bound with no Track entry.
    */
   public static void populate(ScreenManager context, StringListView area, Item[] kinds, MixerBase engineRef) {
      int row = 0;

      for(Item kind : kinds) {
         PanelBase panel = new PanelBase(context);
         panel.bind(kind, null, row++, engineRef);
         area.addItem(panel);
      }

   }
}
