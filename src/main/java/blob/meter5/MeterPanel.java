/*
 * A panel with a background button, two peak meters fed from one mixer and a title label.
 * setMeterSource points a meter at a property. createScene lays the meters side by side at two
 * rows tall and sizes the title to the meters' built width. It then wraps title, background and
 * meters in a header-footer layout.
 */
package blob.meter5;

import blob.element.LayoutItem;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.annotation.MethodOrParamMarker;
import blob.anim.Button;
import blob.binding3.MaxFloatProperty;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget3.ActorPanel;

public class MeterPanel extends ActorPanel {
   private final Button background = new Button(this.screenMgr);
   protected final PeakMeter[] meters;
   private final Label title;

   public MeterPanel(ScreenManager c, MixerBase<?> mixer, @MethodOrParamMarker String name) {
      super(c);
      // Exactly two meters, so setMeterSource accepts index 0 or 1; any other index throws
      // ArrayIndexOutOfBoundsException.
      this.meters = new PeakMeter[2];
      this.addChild(this.background);

      for(int i = 0; i < 2; ++i) {
         PeakMeter meter;
         this.meters[i] = meter = new PeakMeter(c, mixer);
         this.addChild(meter);
      }

      this.title = new Label(c, name);
      // Provisional width; createScene replaces it with the meters' width.
      this.title.setPreferredWidth(Metrics.labelWidth * 0.5F);
      this.addChild(this.title);
   }

   public final void setMeterSource(int index, MaxFloatProperty source) {
      this.meters[index].setSource(source);
   }

   @Override
   public final LayoutItem createScene() {
      HorizontalLayout contents = new HorizontalLayout(0, Metrics.gap);
      PeakMeter[] all;
      int count = (all = this.meters).length;

      for(int index = 0; index < count; ++index) {
         PeakMeter meter = all[index];
         contents.addChild(meter);
      }

      // Built before its size is read, so the title width below comes from the laid-out meters.
      contents.build();
      contents.setPreferredHeight(Metrics.rowHeight * 2.0F);
      // The title takes the x of getBytes() from the built row as its width.
      this.title.setPreferredWidth(contents.getBytes().x);
      return (new HeaderFooterLayout(this.title, this.background, contents)).build();
   }
}
