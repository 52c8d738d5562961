/*
 * Displays a level meter whose mode, threshold, ratio and gain controls bind to a channel's
 * parameters. Input and reduction readings come from the channel, and the output reading comes
 * from the track.
 */
package blob.dynamics.ui;

import blob.channels.ChannelParams;
import blob.track.Track;
import blob.mixer13.ParamKeys;
import blob.meters.LevelMeter;
import blob.mixer37.MixerBase;
import blob.channel.ChannelPanelBase;
import blob.effect7.BaseEffect;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;

public final class LevelPanel extends ChannelPanelBase {
   LevelMeter meter = new LevelMeter(screenMgr);

   public LevelPanel(ScreenManager context) {
      super(context);
      // Reduction scale marks run from -40 up to -1.
      this.meter.reductionScale.setMarks(new float[]{-40.0F, -30.0F, -20.0F, -15.0F, -10.0F, -6.0F, -3.0F, -1.0F});
      // One mark array serves both the input and output scales, so both show the same ticks from
      // -30 to 16.
      float[] mtfArea = new float[]{-30.0F, -16.0F, -12.0F, -9.0F, -6.0F, -3.0F, 0.0F, 3.0F, 6.0F, 12.0F, 16.0F};
      this.meter.inputScale.setMarks(mtfArea);
      this.meter.outputScale.setMarks(mtfArea);
      this.addChild(this.meter);
   }

   private void applyParams(ChannelParams page, Track mctx) {
      super.loadEffect(page, mctx);
      this.meter.modeControl.setParam(page.param(ParamKeys.mode));
      this.meter.thresholdControl.bind(page.thresholdParam());
      this.meter.ratioControl.bind(page.ratioParam());
      this.meter.gainControl.bind(page.gainParam());
      this.meter.inputScale.source = page.inputMeter;
      // Output reads the track's post signal, not a channel meter.
      this.meter.outputScale.source = mctx.post;
      this.meter.reductionScale.source = page.reductionMeter;
   }

   @Override
   public final LayoutItem createContent() {
      return this.meter;
   }

   @Override
   public final void bindItem(BaseEffect params, Track mctx, MixerBase metaCtx) {
      this.applyParams((ChannelParams)params, mctx);
   }
}
