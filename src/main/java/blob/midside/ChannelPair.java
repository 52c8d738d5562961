/*
 * Shows two dynamics chain panels side by side, each in its own column under a text label, and
 * both panels are built over the same gain reduction table. The constructor creates the widgets
 * and takes the two label texts from getChannelNames. layoutItems binds each panel to one of the
 * module's first two targets. createContent stacks each label above its panel. Subclasses change
 * only the label texts.
 */
package blob.midside;

import blob.rack2.Propagator;
import blob.mixer10.ContentLayout;
import blob.dynamics8.GainReductionTable;
import blob.widget2.Label;
import blob.abs.ColumnLayout;
import blob.abs.LinearLayout;
import blob.mixer37.MixerBase;
import blob.rack2.Module;
import blob.compressor2.DynamicsChainPanel;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.fx4.ParamSlot;

import java.util.List;

public class ChannelPair extends ContentLayout{
   private final Label labelFirst, labelSecond;
   private final DynamicsChainPanel firstPanel, secondPanel;

   public ChannelPair(ScreenManager ui, GainReductionTable grTable) {
      super(ui);

      this.firstPanel = new DynamicsChainPanel(ui, grTable);
      this.secondPanel = new DynamicsChainPanel(ui, grTable);
      // getChannelNames is called from the constructor, so an override runs before any subclass
      // fields are set. It must return at least two names, because indexes 0 and 1 are read.
      final String[] labels = getChannelNames();
      this.labelFirst = new Label(ui, labels[0]);
      this.labelSecond = new Label(ui, labels[1]);

      this.addWidget(firstPanel);
      this.addWidget(secondPanel);
      this.addWidget(labelFirst);
      this.addWidget(labelSecond);
   }


   @Override
   public final boolean usesSpecialLayout() {
      return true;
   }

   protected String[] getChannelNames() {
      return new String[]{"L", "R"};
   }

   @Override
   public final void layoutItems(Module<?> module, ParamSlot param, int selection, MixerBase<?> mixer) {
      // Target 0 goes to the first panel and target 1 to the second. A module with fewer than two
      // targets makes get throw, and each target is cast to Propagator.
      List groups = module.getTargets();

      firstPanel.bindParams((Propagator) groups.get(0));
      secondPanel.bindParams((Propagator) groups.get(1));
   }

   @Override
   public final LayoutItem createContent() {
      LinearLayout layout = new ColumnLayout(4, 0);

      LinearLayout layout2 = new ColumnLayout(0, 0);
      layout2.crossSizeMode = 1;
      layout2.addChild(labelFirst);
      layout2.addChild(firstPanel);
      layout.addChild(layout2.build());

      LinearLayout layout3 = new ColumnLayout(0, 0);
      layout3.crossSizeMode = 1;      
      layout3.addChild(labelSecond);
      layout3.addChild(secondPanel);
      layout.addChild(layout3.build());

      return layout.build();
   }
}
