/*
 * Shows two compressor panels in columns headed L and R, and both panels are made with the same
 * scale spec. layoutItems binds the left panel to the module's first target and the right panel to
 * its second. createContent stacks each label above its panel.
 */
package blob.midside;

import blob.rack2.Propagator;
import blob.mixer10.ContentLayout;
import blob.widget2.Label;
import blob.abs.ColumnLayout;
import blob.abs.LinearLayout;
import blob.mixer37.MixerBase;
import blob.rack2.Module;
import blob.compressor2.CompressorBase;
import blob.ek.ScaleSpec;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.fx4.ParamSlot;

import java.util.List;

public final class LeftRightPair extends ContentLayout{
   private final CompressorBase.CompressorPanel leftCompressorPanel, rightCompressorPanel;
   private final Label labelLeft = new Label(screenMgr, "L", 1), labelRight = new Label(screenMgr, "R", 1);

   public LeftRightPair(ScreenManager ui, ScaleSpec scale) {
      super(ui);

      leftCompressorPanel = new CompressorBase.CompressorPanel(ui, scale);
      rightCompressorPanel = new CompressorBase.CompressorPanel(ui, scale);

      addWidget(leftCompressorPanel);
      addWidget(rightCompressorPanel);
      addWidget(labelLeft);
      addWidget(labelRight);
   }


   @Override
   public final boolean usesSpecialLayout() {
      return true;
   }



   @Override
   public final void layoutItems(Module<?> module, ParamSlot param, int selection, MixerBase<?> mixer) {
      // The module needs at least two targets, each castable to Propagator; with fewer, get
      // throws.
      List groups = module.getTargets();

      leftCompressorPanel.bindParams((Propagator) groups.get(0));
      rightCompressorPanel.bindParams((Propagator) groups.get(1));      
   }

   @Override
   public final LayoutItem createContent() {
      LinearLayout layout = new ColumnLayout(4, 0);
      
      // Each side column puts its label above its panel with no spacing.
      LinearLayout layoutLeft = new ColumnLayout(0,0);
      layoutLeft.addChild(labelLeft);
      layoutLeft.addChild(leftCompressorPanel);
      layout.addChild(layoutLeft.build());
      
      LinearLayout layoutRight = new ColumnLayout(0,0);
      layoutRight.addChild(labelRight);
      layoutRight.addChild(rightCompressorPanel);
      layout.addChild(layoutRight.build());
      
      return layout.build();
   }

}
