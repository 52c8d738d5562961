/*
 * Panel for a de-esser module with two channel strips, A and B, and an M/S toggle between them.
 * Each strip shows two band meters, low and high band sliders, a mode toggle, and input and output
 * peak meters. layoutItems binds the strips differently for a dual or a stereo de-esser. For the
 * stereo kind it also listens to the module's midSide flag, so the strip labels and strip B's
 * sliders follow that flag. The listener is removed on the next layoutItems call or on dispose.
 */
package blob.midside;

import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;
import blob.base2.IntMatchBinding;
import blob.anim.Button;
import blob.mixer10.ContentLayout;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.effects6.DualDeEsser;
import blob.effects6.StereoDeEsser;
import blob.widget2.Label;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.meter5.BarMeter;
import blob.meter5.PeakMeter;
import blob.ui.Metrics;
import blob.mixer37.MixerBase;
import blob.rack2.Module;
import blob.compressor2.LimiterPanel;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.aec.BarSlider;
import blob.fx4.ParamSlot;
import blob.buttons.ToggleButton;
import blob.ui.tabs.Spacer;

public class MidSideSection extends ContentLayout implements DataListener {
   /**
    * A strip of widgets whose package-private fields are bound by the enclosing section.
    */
   public static class ChannelStrip extends ActorPanel {
      final BarSlider loBand = new BarSlider(screenMgr), hiBand = new BarSlider(screenMgr);
      final Label label;      
      private final Button bypass = new Button(screenMgr);
      final ToggleButton midToggle = new ToggleButton(screenMgr, "Male");
      
      /**
       * Holds two entries, filled by createBand in the constructor; index 0 sits at the left of
       * the row and index 1 at the right.
       */
      final BarMeter[] bands = new BarMeter[2];
      final PeakMeter envelopeA, envelopeB;

      public ChannelStrip(ScreenManager ui, String text) {
         super(ui);
         this.label = new Label(ui, text);
         
         addWidget(bypass);
         
         for(int i=0; i<bands.length; i++) {
            bands[i] = createBand();
            addWidget(bands[i]);
         }
         
         AssetRefs assets = new AssetRefs(ui);
         // Both peak meters are created against the console mixer taken from a new AssetRefs.
         final MixerBase<?> mixer = assets.sounds.console;
         envelopeA = new PeakMeter(ui, mixer);
         addWidget(envelopeA);
         envelopeB = new PeakMeter(ui, mixer);
         addWidget(envelopeB);
         
         addWidget(label);
         addWidget(loBand);
         addWidget(hiBand);
         addWidget(midToggle);
      }
      
      /**
       * An overridable factory; the default returns a LimiterPanel, and a subclass can supply
       * another BarMeter.
       */
      protected BarMeter createBand(){
         return new LimiterPanel(screenMgr);
      }


      @Override
      public final LayoutItem createScene() {
         // The row uses five-gap spacing, with two fixed five-gap spacers around the band sliders.
         // Its preferred height is set after build to 1.1 row heights, for example 44 for a row
         // height of 40.
         HorizontalLayout layout = new HorizontalLayout(0, 5 * Metrics.gap);
         layout.addChild(envelopeA);          
         layout.addChild(bands[0]);
         
         layout.addChild(new Spacer(screenMgr, 5 * Metrics.gap));
         
         layout.addChild(loBand);
         layout.addChild(hiBand);
         
         layout.addChild(new Spacer(screenMgr, 5 * Metrics.gap));
         
         layout.addChild(bands[1]);
         layout.addChild(midToggle);
         layout.addChild(envelopeB);
         
         layout.build();
         layout.setPreferredHeight(Metrics.rowHeight * 1.1f);
         
         return new HeaderFooterLayout(label, bypass, layout).build();
      }
   }
   
   
   private final ChannelStrip channelA, channelB;
   private final ToggleButton midSideToggle = new ToggleButton(screenMgr, "M/S");
   
   /**
    * Set only while a StereoDeEsser is shown, so the listener can later be removed from the same
    * model; null otherwise.
    */
   private Model<Boolean> midSideFlag;

   public MidSideSection(ScreenManager ui) {
      super(ui);

      onActivated();
      
      // createChannel is overridable and called from the constructor, so an override runs before
      // any subclass fields are set.
      this.channelA = createChannel("A");
      this.channelB = createChannel("B");
      addWidget(channelA);
      addWidget(channelB);
      addWidget(midSideToggle);
   }
   
   
   protected ChannelStrip createChannel(String text) {
      return new ChannelStrip(screenMgr, text);
   }
   
   

   @Override
   public final void layoutItems(Module<?> module, ParamSlot param, int selection, MixerBase<?> mixer) {
      // Detaches from the previous module's flag first, so an earlier module no longer drives
      // these labels.
      if(midSideFlag != null) {
         midSideFlag.removeListener(this);
         midSideFlag = null;
      }
      
      if(module instanceof DualDeEsser) {
         channelA.loBand.bindValueByName(module, "loBandA");
         channelA.hiBand.bindValueByName(module, "hiBandA");
         channelB.loBand.bindValueByName(module, "loBandB");
         channelB.hiBand.bindValueByName(module, "hiBandB");
         // Each mode toggle is matched against the value 1 of its own module parameter.
         channelA.midToggle.bindValue(new IntMatchBinding(module.getBinding("modeA"), 1, 0));
         channelB.midToggle.bindValue(new IntMatchBinding(module.getBinding("modeB"), 1, 0));
         
         // With a dual de-esser, the M/S toggle is disabled and gets no new binding.
         this.midSideToggle.setEnabled(false);
         
         DualDeEsser dual = (DualDeEsser)module;
         
         channelA.bands[0].onSelected(dual.loCurveA);
         channelA.bands[1].onSelected(dual.loCurveB);
         channelB.bands[0].onSelected(dual.hiCurveA);
         channelB.bands[1].onSelected(dual.hiCurveB);
      }
      else if(module instanceof StereoDeEsser) {
         channelA.loBand.bindValueByName(module, "loBandA");
         channelA.hiBand.bindValueByName(module, "hiBandA");
         channelB.loBand.bindValueByName(module, "loBandB");
         channelB.hiBand.bindValueByName(module, "hiBandB");
         
         channelA.midToggle.bindValue(new IntMatchBinding(module.getBinding("a"), 1, 0));
         // In the stereo case only channel A's mode toggle is bound, and channel B's is disabled.
         channelB.midToggle.setEnabled(false);
         
         midSideFlag = module.getBinding("midSide");
         // The listener on any earlier flag is removed at the start of this method; dispose
         // removes the one held last.
         midSideFlag.addListener(this);
         // Applies the flag's current value at once, so the labels and the enabled state match it
         // before any change arrives.
         applyMidSide(midSideFlag.getValue());
         
         this.midSideToggle.bindValue(midSideFlag);
         
         StereoDeEsser stereo = (StereoDeEsser)module;
         channelA.bands[0].onSelected(stereo.bandLoA);
         channelA.bands[1].onSelected(stereo.bandLoB);
         channelB.bands[0].onSelected(stereo.bandHiA);
         channelB.bands[1].onSelected(stereo.bandHiB);
      }
            
      // The meter sources are set for every module, including one that is neither de-esser type,
      // so param must not be null.
      channelA.envelopeA.setSource(param.inputA);
      channelB.envelopeA.setSource(param.inputB);
      channelA.envelopeB.setSource(param.outputA);
      channelB.envelopeB.setSource(param.outputB);
   }
   
   

   @Override
   public final void dispose() {
      super.dispose();
      if(midSideFlag != null) {
         midSideFlag.removeListener(this);
      }
   }



   @Override
   public final LayoutItem createContent() {
      LinearLayout layout = new ColumnLayout(0, 5*Metrics.gap);
      layout.addChild(channelA);
      layout.addChild(midSideToggle);
      layout.addChild(channelB);
      return layout.build();
   }
   
   
   
   /**
    * true shows Mid and Side and enables channel B's band sliders; false shows L and R and
    * disables them. The value is unboxed, so null throws NullPointerException.
    */
   private void applyMidSide(Boolean newValue) {
      if(newValue) {
         this.channelA.label.setText("Mid");
         this.channelB.label.setText("Side");
      }
      else {
         this.channelA.label.setText("L");
         this.channelB.label.setText("R");
      }
      channelB.loBand.setEnabled(newValue.booleanValue());
      channelB.hiBand.setEnabled(newValue.booleanValue());
      
   }

   @Override
   public void dataChanged(Object oldValue, Object newValue) {
      applyMidSide((Boolean) oldValue);
   }

}
