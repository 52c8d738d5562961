/*
 * Shows a graphic EQ: one overall gain slider, a spacer and ten band sliders in a single row.
 * bindSettings stores the equalizer in a field and attaches each slider to it. The Resettable
 * registered through onSelected opens a confirmation dialog whose "Yes" action uses that stored
 * equalizer. The row layout is rebuilt on every bounds change.
 */
package blob.eqpanel;

import blob.actions.Resettable;
import blob.popup.MessageDialog;
import blob.effect7.LevelsEffect;
import blob.equalizer2.GraphicEqualizer;
import blob.abs.AlignedLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.mixer37.MixerBase;
import blob.mixer34.DataModelNode;
import blob.plot.view.BaseView;
import blob.screen2.ScreenManager;
import blob.slider.FixedSplitSlider;
import blob.ui.tabs.Spacer;
import blob.track.Track;
import blob.ui.Metrics;

public final class GeqPanel extends BaseView<LevelsEffect> {
   private final FixedSplitSlider slider = new FixedSplitSlider(screenMgr);
   /**
    * Fixed at ten. bindSettings reads data.bands.get(i) for i from 0 to 9, so the bound equalizer
    * must have at least ten bands.
    */
   private final FixedSplitSlider[] bands = new FixedSplitSlider[10];
   /**
    * Replaced on every bind; the reset dialog reads it only when "Yes" is pressed.
    */
   private GraphicEqualizer data;

   public GeqPanel(ScreenManager screens) {
      super(screens);
      this.addChild(this.slider);

      for(int i = 0; i < this.bands.length; ++i) {
         FixedSplitSlider band = new FixedSplitSlider(screens);
         this.bands[i] = band;
         this.addChild(band);
      }

      this.onSelected(new Resettable() {
         @Override
         public final void reset() {
            MessageDialog dialog;
            (dialog = new MessageDialog(screens)).setTitle("Reset GEQ");
            // "No" is registered as the positive button with no action, and "Yes" as the default
            // button.
            dialog.setPositiveButton("No", null);
            // The reset action itself is handed to the equalizer
            dialog.setDefaultButton("Yes", which -> data.applyTo(this));
            dialog.setMessage("Reset GEQ to default?");
            dialog.show();
         }

         @Override
         public final void perform() {
         }
      });
   }

   private void bindSettings(LevelsEffect settings) {
      this.data = (GraphicEqualizer)settings;
      this.slider.attachSource(this.data.gain);

      for(int i = 0; i < this.bands.length; ++i) {
         this.bands[i].attachSource(this.data.bands.get(i));
      }

   }

   @Override
   public final void onBoundsChanged() {
      LinearLayout row;
      (row = new HorizontalLayout(0, Metrics.spacing * 3.0F)).addChild(this.slider);
      // The spacer separates the gain slider from the ten band sliders.
      row.addChild(new Spacer(screenMgr));
      FixedSplitSlider[] sliders;
      int length = (sliders = this.bands).length;

      for(int i = 0; i < length; ++i) {
         row.addChild(sliders[i]);
      }

      // The built row is wrapped in an AlignedLayout and laid out over the view's full bounds.
      new AlignedLayout(row.build()).build().layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
   }

   @Override
   public final void bindItem(LevelsEffect node, Track track, MixerBase mixer) {
      this.bindSettings(node);
   }
}
