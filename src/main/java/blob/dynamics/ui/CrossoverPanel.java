/*
 * Shows a crossover view, and when bindItem receives channel parameters, wires its threshold,
 * frequency and gain controls, invert toggles, slope buttons and meters to that channel.
 */
package blob.dynamics.ui;

import blob.base2.FloatIntConverter;
import blob.base2.IntMatchBinding;
import blob.channels.ChannelParams;
import blob.track.Track;
import blob.keys.CrossoverKeys;
import blob.meters.CrossoverView;
import blob.mixer37.MixerBase;
import blob.channel.ChannelPanelBase;
import blob.effect7.BaseEffect;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;

public final class CrossoverPanel extends ChannelPanelBase {
   /**
    * Built once and returned by createContent, so every binding targets the same view.
    */
   private final CrossoverView crossover = new CrossoverView(this.screenMgr);

   public CrossoverPanel(ScreenManager context) {
      super(context);
      this.addChild(this.crossover);
   }

   private void applyParams(ChannelParams page, Track mctx) {
      super.loadEffect(page, mctx);
      this.crossover.thresholdControl.bind(page.thresholdParam());
      this.crossover.frequencyControl.bind(page.frequencyParam());
      this.crossover.gainControl.bind(page.gainParam());
      this.crossover.lowInvertToggle.setParam(page.param(CrossoverKeys.lowInvert));
      this.crossover.highInvertToggle.setParam(page.param(CrossoverKeys.highInvert));
      // The slope is a float parameter. The converter exposes it as an int so each of the three
      // buttons binds to one step: 2 steep, 1 medium, 0 gentle.
      FloatIntConverter ep = new FloatIntConverter(page.param(CrossoverKeys.lowSlope));
      this.crossover.lowSlopeSteep.setBinding(new IntMatchBinding(ep, 2));
      this.crossover.lowSlopeMedium.setBinding(new IntMatchBinding(ep, 1));
      this.crossover.lowSlopeGentle.setBinding(new IntMatchBinding(ep, 0));
      // The high side repeats the same three-step mapping on its own parameter.
      FloatIntConverter cp = new FloatIntConverter(page.param(CrossoverKeys.highSlope));
      this.crossover.highSlopeSteep.setBinding(new IntMatchBinding(cp, 2));
      this.crossover.highSlopeMedium.setBinding(new IntMatchBinding(cp, 1));
      this.crossover.highSlopeGentle.setBinding(new IntMatchBinding(cp, 0));
      // Meter sources are plain field assignments taken from the channel parameters rather than
      // bindings.
      this.crossover.inputMeter.source = page.inputMeter;
      this.crossover.reductionMeter.source = page.reductionMeter;
   }

   @Override
   public final LayoutItem createContent() {
      return this.crossover;
   }

   @Override
   public final void bindItem(BaseEffect params, Track mctx, MixerBase metaCtx) {
      // The cast fails if params is not ChannelParams; the mixer argument is not needed here.
      this.applyParams((ChannelParams)params, mctx);
   }
}
