/*
 * Shows the dynamic EQ parameter block for a three-band effect, with a row of toggle buttons that
 * choose which band the parameters show. Each toggle is bound through an IntMatchBinding to the
 * params panel's shared selectedIndex model, paired with its own index. layoutItems hands the
 * effect's bands and the mixer to the params panel. createContent puts the toggle row and the
 * button in a header docked above the params.
 */
package blob.dynamicsui;

import blob.base2.IntMatchBinding;
import blob.anim.Button;
import blob.mixer10.ContentLayout;
import blob.effects5.TripleDeqEffect;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.mixer37.MixerBase;
import blob.rack2.Module;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.fx4.ParamSlot;
import blob.buttons.ToggleButton;
import blob.ui.Metrics;
import blob.model3.Model;

public final class BandSplitView extends ContentLayout {
   private final DynamicEqModule.DynamicEqParams params = new DynamicEqModule.DynamicEqParams(screenMgr);
   /**
    * The array length of 3 fixes how many band toggles exist; the constructor and createContent
    * both loop over it.
    */
   private final ToggleButton[] bandToggles = new ToggleButton[3];
   private final Button button = new Button(screenMgr);

   public BandSplitView(ScreenManager screens) {
      super(screens);
      this.addChild(this.button);
      this.addChild(this.params);
      Model selection = this.params.selectedIndex;

      for(int i = 0; i < this.bandToggles.length; ++i) {
         ToggleButton toggle;
         (toggle = new ToggleButton(screens, "Band " + (i + 1))).bind(new IntMatchBinding(selection, i));
         this.bandToggles[i] = toggle;
         this.addChild(toggle);
      }

   }

   @Override
   public final void layoutItems(Module<?> module, ParamSlot slot, int index, MixerBase<?> mixer) {
      // Throws ClassCastException for a module that is not a TripleDeqEffect; slot and index are
      // not used.
      TripleDeqEffect effect = (TripleDeqEffect)module;
      this.params.setBandData(effect.bands, mixer);
   }

   @Override
   public final LayoutItem createContent() {
      DockLayout dock = new DockLayout(Metrics.spacing);
      HorizontalLayout row = new HorizontalLayout(0, Metrics.spacing);
      ToggleButton[] toggles;
      int length = (toggles = this.bandToggles).length;

      for(int i = 0; i < length; ++i) {
         row.addChild(toggles[i]);
      }

      // Null is passed for the header's first element, so the header holds only the toggle row and
      // the button.
      dock.setTop(new HeaderFooterLayout(null, this.button, row.build()).build());
      dock.center = this.params;
      return dock.build();
   }
}
