/*
 * Content layout holding one Expandable, which layoutItems fills with a parameter group from a
 * Geq31Panel and the mixer. Modules of any other type leave it unchanged, and the slot argument is
 * not read. setExpanded forwards straight to the Expandable, and createContent docks it as the
 * centre.
 */
package blob.mixerlayout;

import blob.mixer10.ContentLayout;
import blob.cleq.Geq31Panel;
import blob.chart.Expandable;
import blob.abs.DockLayout;
import blob.mixer37.MixerBase;
import blob.equalizer4.ParamGroup;
import blob.rack2.Module;
import blob.screen2.ScreenManager;
import blob.fx4.ParamSlot;
import blob.element.LayoutItem;

import java.util.List;

public final class MixerLayout extends ContentLayout {
   private final Expandable limiter;

   public MixerLayout(ScreenManager c) {
      super(c);
      this.onActivated();
      this.limiter = new Expandable(c);
      this.addChild(this.limiter);
   }

   @Override
   public final void setExpanded(boolean exp) {
      this.limiter.setExpanded(exp);
   }

   @Override
   public final void layoutItems(Module<?> d, ParamSlot v, int p, MixerBase<?> m) {
      if (d instanceof Geq31Panel) {
         Geq31Panel dev = (Geq31Panel)d;
         // The module's targets are read as a list of ParamGroup through an unchecked raw cast.
         List<ParamGroup> grp = (List) dev.getTargets();
         // fall back to the first group when the index is out of range
         if (p >= grp.size()) {
            p = 0;
         }

         ParamGroup g = grp.get(p);
         this.limiter.setData(g, m);
      }
   }

   @Override
   public final LayoutItem createContent() {
      // A zero-size dock with only a centre gives the Expandable all of the space.
      DockLayout layout = new DockLayout(0.0F);
      layout.center = this.limiter;
      return layout.build();
   }
}
