/*
 * Panel for a delay module with two tap sections and a cross-feed switch. It shows sliders for
 * time, feedback, the two filters, two base levels, and each tap's factor, gain and pan, plus
 * three switches and four buttons used as side strips. layoutItems looks up each parameter on the
 * module by name and binds it. createContent nests rows and columns into a left column of two
 * blocks, with two more blocks to its right.
 */
package blob.midside;

import blob.base2.FloatIntConverter2;
import blob.anim.Button;
import blob.mixer10.ContentLayout;
import blob.abs.ColumnLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.ui.Metrics;
import blob.mixer37.MixerBase;
import blob.rack2.Module;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.aec.BarSlider;
import blob.fx4.ParamSlot;
import blob.buttons.ToggleButton;

public final class CrossFeedDelay extends ContentLayout {
   protected final BarSlider time = new BarSlider(screenMgr), feedback = new BarSlider(screenMgr), lowCut = new BarSlider(screenMgr), highCut = new BarSlider(screenMgr),
         factorA = new BarSlider(screenMgr), factorB = new BarSlider(screenMgr),
         gBase = new BarSlider(screenMgr), pBase = new BarSlider(screenMgr),
         gainA = new BarSlider(screenMgr), panA = new BarSlider(screenMgr), 
         gainB = new BarSlider(screenMgr), panB = new BarSlider(screenMgr);
   private final ToggleButton crossFeed = new ToggleButton(screenMgr, "X-Feed"), dryMix = new ToggleButton(screenMgr, "Dry"), monoSwitch = new ToggleButton(screenMgr, "Mono");
   
   /**
    * Used only as the side element of the four PairLayout blocks in createContent; nothing is
    * bound to these buttons here.
    */
   protected final Button levelA = new Button(screenMgr), levelB = new Button(screenMgr), levelMixA = new Button(screenMgr), levelMixB = new Button(screenMgr);

   public CrossFeedDelay(ScreenManager ui) {
      super(ui);
      addWidget(levelA);
      addWidget(levelB);
      addWidget(levelMixA);
      addWidget(levelMixB);
      addWidget(feedback);
      addWidget(time);
      addWidget(lowCut);
      addWidget(highCut);
      addWidget(factorA);
      addWidget(factorB);
      addWidget(gBase);
      addWidget(pBase);
      addWidget(gainA);
      addWidget(panA);
      addWidget(gainB);
      addWidget(panB);
      addWidget(crossFeed);
      addWidget(dryMix);
      addWidget(monoSwitch);
   }

   @Override
   public final void layoutItems(Module<?> module, ParamSlot param, int selection, MixerBase<?> mixer) {
      // Each control is found by a parameter name, so every name used here must exist on the
      // module for all the controls to bind.
      this.time.bindValueByName(module, "t");
      this.gBase.bindValueByName(module, "gBase");
      this.pBase.bindValueByName(module, "pBase");

      
      this.feedback.bindValueByName(module, "fbk");
      
      this.lowCut.bindValueByName(module, "lc");
      this.highCut.bindValueByName(module, "hi");
      
      // factorA and factorB are wrapped in FloatIntConverter2 and attached with attachSource,
      // while the other sliders are bound by name.
      this.factorA.attachSource(new FloatIntConverter2(module.getBinding("factorA")));
      this.gainA.bindValueByName(module, "gainA");
      this.panA.bindValueByName(module, "panA");

      this.factorB.attachSource(new FloatIntConverter2(module.getBinding("factorB")));
      this.gainB.bindValueByName(module, "gainB");
      this.panB.bindValueByName(module, "panB");
      
      crossFeed.bind(module, "crossFeed");
      this.monoSwitch.bind(module, "mono");
      this.dryMix.bind(module, "dry");
   }


   @Override
   public final LayoutItem createContent() {
      // g spaces the items within a row, and d, six gaps, separates the stacked parts of each
      // column; with a gap of 2, d is 12.
      float g = Metrics.gap, d = g * 6;
      LinearLayout line1 = new HorizontalLayout(0, g);
      line1.addChild(time);
      line1.addChild(feedback);
      line1.addChild(gBase);
      
      LinearLayout line2 = new HorizontalLayout(0, g);
      line2.addChild(pBase);
      line2.addChild(lowCut);
      line2.addChild(highCut);
      
      LinearLayout column0 = new ColumnLayout(0, d);
      column0.addChild(line1.build());
      column0.addChild(line2.build());      
      
      LinearLayout line3 = new HorizontalLayout(0, g);
      line3.addChild(gainA);
      line3.addChild(panA);
      
      LinearLayout column1 = new ColumnLayout(0, d);
      column1.addChild(factorA);
      column1.addChild(line3.build());
      
      // The earlier row's built result has already been added to column1, so the variable is free
      // to hold the next row.
      line3 = new HorizontalLayout(0, g);
      line3.addChild(gainB);
      line3.addChild(panB);
      
      LinearLayout column2 = new ColumnLayout(0, d);
      column2.addChild(factorB);
      column2.addChild(line3.build());
            
      
      LinearLayout left = new HorizontalLayout(0, g);
      LinearLayout column3 = new ColumnLayout(0, g);
     
      // Layout left
      column3.addChild(new PairLayout(new PaddedNode(column0.build()).build(), levelA).build());
      
      line3 = new HorizontalLayout(0, g);
      line3.addChild(dryMix);
      line3.addChild(crossFeed);      
      line3.addChild(monoSwitch);
      column3.addChild(new PairLayout(new PaddedNode(line3.build()).build(), levelMixB).build());
      left.addChild(column3.build());
      
      // Layout right
      left.addChild(new PairLayout(new PaddedNode(column1.build()).build(), levelB));
      left.addChild(new PairLayout(new PaddedNode(column2.build()).build(), levelMixA));

      return left.build();
   }
}
