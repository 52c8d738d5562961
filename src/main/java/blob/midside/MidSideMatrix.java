/*
 * Panel for a mid/side matrix module. It holds an on switch, M/S input and output toggles, five
 * sliders, and a gain editor with Mono and 180 labels below it, all under a header button.
 * layoutItems binds the controls by parameter key or name and hands the module's output to the
 * gain editor, which requires the module to be an EdisonEx1. createContent places the input
 * toggles, the editor with its sliders, and the output toggle in one row, separated by spacers.
 */
package blob.midside;

import blob.anim.Button;
import blob.mixer10.ContentLayout;
import blob.effects6.EdisonEx1;
import blob.widget2.Label;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.ui.Metrics;
import blob.mixer37.MixerBase;
import blob.rack2.Module;
import blob.compressor2.GainEditor;
import blob.mixer13.ParamKeys;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.aec.BarSlider;
import blob.fx4.ParamSlot;
import blob.buttons.ToggleButton;
import blob.ui.tabs.Spacer;

public final class MidSideMatrix extends ContentLayout{
   private final ToggleButton modeSwitch = new ToggleButton.TextToggle(screenMgr);
   private final ToggleButton midSideInput = new ToggleButton(screenMgr, "M/S Input");
   private final ToggleButton midSideOutput = new ToggleButton(screenMgr, "M/S Output");
   private final BarSlider stSpread = new BarSlider(screenMgr), lmfSpread = new BarSlider(screenMgr), balance = new BarSlider(screenMgr), 
      centerDistance = new BarSlider(screenMgr), width = new BarSlider(screenMgr);
   private final Label monoLabel = new Label(screenMgr, "Mono", 1), phaseLabel = new Label(screenMgr, "180", 2);
   
   private final GainEditor stereoPanel = new GainEditor(screenMgr);
   
   /**
    * Passed to HeaderFooterLayout together with the content row; nothing is bound to it.
    */
   private final Button panel = new Button(screenMgr);
   
   
   
   public MidSideMatrix(ScreenManager ui) {
      super(ui);
      
      addWidget(panel);
      addWidget(modeSwitch);
      addWidget(midSideInput);
      addWidget(midSideOutput);
      
      addWidget(stSpread);
      addWidget(lmfSpread);
      addWidget(balance);
      addWidget(centerDistance);
      addWidget(width);
      
      addWidget(stereoPanel);
      addWidget(monoLabel);
      addWidget(phaseLabel);
   }


   @Override
   public final void layoutItems(Module<?> module, ParamSlot param, int selection, MixerBase<?> mixer) {
      modeSwitch.bind(module, ParamKeys.on);
      midSideInput.bind(module, "msIn");
      midSideOutput.bind(module, "msOut");
      
      stSpread.bindValueByName(module, "stSpread");
      lmfSpread.bindValueByName(module, "lmfSprd");
      balance.bindValueByName(module, "bal");
      centerDistance.bindValueByName(module, "centerDist");
      // The slider held in the field width is bound to ParamKeys.gain.
      width.bindValue(module, ParamKeys.gain);
      
      // The cast throws ClassCastException for any module that is not an EdisonEx1, and the
      // bindings above have already been made by then.
      EdisonEx1 ex = (EdisonEx1)module;
      // gainControl is a field assigned directly, so the editor holds the module's output object
      // itself.
      stereoPanel.gainControl = ex.output;
      
   }
   
   

   @Override
   public final LayoutItem createContent() {
      float g = Metrics.gap;
      
      HorizontalLayout topArea = new HorizontalLayout(0, g);
      
      LinearLayout inputArea = new ColumnLayout(4, g);
      inputArea.addChild(modeSwitch);
      inputArea.addChild(midSideInput);
      inputArea.build();
      topArea.addChild(inputArea);
      
      // Filler    
      topArea.addChild(new Spacer(screenMgr));   
      
      // Stacks the gain editor block above the slider row.
      ColumnLayout middle = new ColumnLayout(2, 0);
      
      ColumnLayout midFront = new ColumnLayout(0, 0);      
      midFront.crossSizeMode = 1;
      midFront.addChild(stereoPanel);
      
      // Mono is docked on the left and 180 on the right, beneath the gain editor.
      DockLayout middleLabels = new DockLayout(0);
      middleLabels.setLeft(monoLabel);
      middleLabels.setRight(phaseLabel);
      middleLabels.computePreferredHeight();
      middleLabels.build();
            
      midFront.addChild(middleLabels);
      midFront.build();
      // The preferred width is set after build, to three unit widths; for a unit width of 40 that
      // gives 120.
      midFront.setPreferredWidth(Metrics.unitWidth * 3);
      
      middle.addChild(midFront);
      
      LinearLayout sliders = new HorizontalLayout(4, g);
      sliders.addChild(stSpread);
      sliders.addChild(lmfSpread);
      sliders.addChild(balance);
      sliders.addChild(centerDistance);
      sliders.addChild(width);
      sliders.build();
      middle.addChild(sliders);
      middle.build();
            
      topArea.addChild(middle);
      
      
      // Filler      
      topArea.addChild(new Spacer(screenMgr));
      
      LinearLayout outputArea = new ColumnLayout(4, g);
      // The spacer above the output toggle puts it second in its column, matching the M/S Input
      // toggle in the input column.
      outputArea.addChild(new Spacer(screenMgr));
      outputArea.addChild(midSideOutput);
      outputArea.build();
      topArea.addChild(outputArea);
      
      return new HeaderFooterLayout(null, panel, topArea.build()).build();
   }
   
   
   
   
}
