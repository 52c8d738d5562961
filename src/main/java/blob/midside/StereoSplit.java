/*
 * Shows two expander panels in columns headed L and R, and both panels are built with the same
 * scale spec. Both panels bind to the same module and are told apart only by the boolean given to
 * bindChannel: false for the left panel and true for the right.
 */
package blob.midside;

import blob.mixer10.ContentLayout;
import blob.widget2.Label;
import blob.abs.ColumnLayout;
import blob.abs.LinearLayout;
import blob.mixer37.MixerBase;
import blob.rack2.Module;
import blob.compressor2.ExpanderBase;
import blob.ek.ScaleSpec;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.fx4.ParamSlot;

public final class StereoSplit extends ContentLayout{
   private final ExpanderBase.ExpanderPanel leftExpanderPanel, rightExpanderPanel;
   private final Label labelLeft = new Label(screenMgr, "L"), labelRight = new Label(screenMgr, "R");

   public StereoSplit(ScreenManager ui, ScaleSpec scale) {
      super(ui);

      leftExpanderPanel = new ExpanderBase.ExpanderPanel(ui, scale);
      rightExpanderPanel = new ExpanderBase.ExpanderPanel(ui, scale);

      addWidget(leftExpanderPanel);
      addWidget(rightExpanderPanel);
      addWidget(labelLeft);
      addWidget(labelRight);
   }


   @Override
   public final boolean usesSpecialLayout() {
      return true;
   }



   @Override
   public final void layoutItems(Module<?> module, ParamSlot param, int selection, MixerBase<?> mixer) {      
      // The module's targets are not read here; each panel picks its channel from the whole
      // module.
      this.leftExpanderPanel.bindChannel(module, false);
      this.rightExpanderPanel.bindChannel(module, true);
   }

   @Override
   public final LayoutItem createContent() {      
      LinearLayout layout = new ColumnLayout(4, 0);
      
      // Each side column puts its label above its panel with zero spacing.
      LinearLayout layoutLeft = new ColumnLayout(0,0);
      layoutLeft.addChild(labelLeft);
      layoutLeft.addChild(leftExpanderPanel);
      layout.addChild(layoutLeft.build());
      
      LinearLayout layoutRight = new ColumnLayout(0,0);
      layoutRight.addChild(labelRight);
      layoutRight.addChild(rightExpanderPanel);
      layout.addChild(layoutRight.build());
      
      return layout.build();
   }

}
