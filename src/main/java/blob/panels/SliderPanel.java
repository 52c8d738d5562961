/*
 * Row panel for an Endpoint, with a PeakMeter at the right edge, a slider widget in the middle and
 * a title naming the Item that the endpoint's indexes select in the TrackList. Each change of the
 * primary index looks up that Item again and rebinds title and colour, or shows "None". bind
 * starts this binding and dispose removes it.
 */
package blob.panels;

import blob.mixer37.MixerBase;
import blob.geom.BoundingBox;
import blob.meter5.PeakMeter;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.renderer.BatchRenderer;
import blob.routing17.Endpoint;
import blob.routing17.Item;
import blob.routing17.Track;
import blob.routing17.Match;
import blob.routing17.TrackList;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.ui.tabs.LabelWidget;

public final class SliderPanel extends PanelBase {
   private final PeakMeter detail;
   private final LabelWidget slider = new LabelWidget(this.screenMgr);
   final TrackList<Item> source;
   private Endpoint model;
   private final DataListener<Integer> binding;

   public SliderPanel(ScreenManager context, MixerBase<?> eng, TrackList<Item> source) {
      super(context);
      this.source = source;
      this.slider.setStyle(1);
      this.detail = new PeakMeter(context, eng);
      this.position.x = 1.2F * Metrics.buttonSize;
      // Only primary-index changes run this; the secondary index is read at that moment. A missing
      // match and a selected item both show the empty state.
      this.binding = (value, old) -> {
         Match<Item> entry = source.find(this.model.getPrimaryIndex(), this.model.getSecondaryIndex());
         this.clearColorBinding();
         this.title.dispose();
         if (null == entry) {
            this.showEmpty();
         } else {
            Item item = entry.item;
            if (item.selected) {
               this.showEmpty();
            } else {
               Model colorSource;
               if (null != (colorSource = item.getColorBinding())) {
                  this.bindColor(colorSource);
               }

               this.title.setVisible(true);
               this.slider.setVisible(true);
               if (null == item.getLabel()) {
                  this.title.setText(Item.describe(item, entry.group));
               } else {
                  this.title.setDataSource(item.getDisplayLabel());
               }

            }
         }
      };
   }

   /**
    * kind must be an Endpoint, since it is cast. The listener is added and then run once with the
    * current value and a null old value, so the title is right before any change.
    */
   @Override
   public final void bind(Item kind, Track<?> entry, int row, MixerBase<?> app) {
      this.model = (Endpoint)kind;
      this.label.setText(kind.getDisplayedName());
      this.detail.setSource(kind.style);
      this.model.getPrimaryIndex().addListener(this.binding);
      this.binding.dataChanged(this.model.getPrimaryIndex().getValue(), null);
   }

   @Override
   public final void dispose() {
      super.dispose();
      this.detail.dispose();
      if (null != this.model) {
         this.model.getPrimaryIndex().removeListener(this.binding);
      }

   }

   @Override
   public final void fireListeners() {
      super.fireListeners();
      this.detail.fireListeners();
   }

   /**
    * The meter's width is added to the right padding so the label stops short of it. That width is
    * 10% of the panel, capped at meterWidth: width 400 and meterWidth 30 give 30.
    */
   @Override
   public final BoundingBox computePadding() {
      float labelWidth = Math.min(0.1F * this.boundsWidth, Metrics.meterWidth);
      BoundingBox padding = super.computePadding();
      padding.maxX += labelWidth;
      return padding;
   }

   @Override
   public final void onBoundsChanged() {
      super.onBoundsChanged();
      float sliderAreaHeight = 0.25F * this.boundsHeight;
      float sliderHeight = sliderAreaHeight * 0.5F;
      float labelWidth = Math.min(0.1F * this.boundsWidth, Metrics.meterWidth);
      float sliderRegionWidth = 0.15F * this.boundsWidth;
      // Uses the base padding rather than this class's computePadding, which already includes the
      // meter width.
      BoundingBox padding = super.computePadding();
      padding.add(padding);
      this.detail.setBounds(this.originX + this.boundsWidth - labelWidth - padding.maxX, this.originY + padding.minY, labelWidth, this.boundsHeight - padding.minY - padding.maxY);
      float centerRegionLeft = this.colorRect.width;
      float centerRegionWidth = (this.boundsWidth - centerRegionLeft - labelWidth) * 0.5F;
      // The slider is 15% of the width and 25% of the height, centred vertically and between the
      // colour bar and the meter. At 400 by 80, with a bar 13 wide and a meter of 30, the centre
      // is 13 + 178.5, so x is origin + 161.5, y is origin + 30, and the size is 60 by 20.
      this.slider.setBounds(this.originX + centerRegionLeft + centerRegionWidth - sliderRegionWidth * 0.5F, this.originY + this.boundsHeight * 0.5F - sliderHeight, sliderRegionWidth, sliderAreaHeight);
   }

   @Override
   public final void draw(BatchRenderer batch, float parentAlpha) {
      super.draw(batch, parentAlpha);
      this.slider.draw(batch, parentAlpha);
      this.detail.draw(batch, parentAlpha);
   }

   private void showEmpty() {
      this.slider.setVisible(false);
      this.title.setText("None");
      this.reset();
   }
}
