/*
 * Shows a StereoLimiter on two panels side by side: the level panel type used by GateView, plus an
 * amp panel. applyLimiter binds both panels from the same limiter, and the enabled flag drives a
 * control on each, so the two follow one parameter. getModule gives the two panels equal weights
 * in a two-slot LinearLayout2. onEnabledChanged is overridden with an empty body.
 */
package blob.dynamicsui;

import blob.base2.IntMatchBinding;
import blob.dynamics6.StereoLimiter;
import blob.effect7.BaseEffect;
import blob.abs.LinearLayout2;
import blob.mixer37.MixerBase;
import blob.mixer34.DataModelNode;
import blob.element.LayoutItem;
import blob.wing.LaAmpPanel;
import blob.wing.PseLevelPanel;
import blob.screen2.ScreenManager;
import blob.sections2.ModuleSection;
import blob.track.Track;

public final class LimiterView extends ModuleSection<PseLevelPanel> {
   /**
    * Created with the base's screen manager and added as a child in the constructor, next to the
    * moduleCore that the base class holds.
    */
   private final LaAmpPanel amp = new LaAmpPanel(this.screenMgr);

   public LimiterView(ScreenManager screens) {
      super(screens, new PseLevelPanel(screens));
      this.moduleCore.levelKnob.stateIndex = 3;
      this.addChild(this.amp);
   }

   private void bindEffect(BaseEffect effect, Track track) {
      // Throws ClassCastException when the node is not a StereoLimiter.
      this.applyLimiter((StereoLimiter)effect, track);
   }

   private void applyLimiter(StereoLimiter limiter, Track track) {
      super.updateState(limiter, track);
      this.moduleCore.levelKnob.bindValue(limiter.getEnabled());
      // Here the upper and lower knobs carry the limiter's input and output, where GateView gives
      // them pan and range.
      this.moduleCore.knobUpper.attachSource(limiter.input);
      this.moduleCore.knobLower.attachSource(limiter.output);
      this.moduleCore.switchA.bindValue(limiter.fast);
      this.moduleCore.switchB.bindValue(limiter.peak);
      // The threshold is reapplied on every bind.
      this.moduleCore.meter.setThresholds(new float[]{0.5F});
      this.moduleCore.meter.source = limiter.processor;
      // The amp's right switch is bound to the same enabled parameter as the level knob above.
      this.amp.switchRight.bindValue(limiter.getEnabled());
      this.amp.gainLeft.attachSource(limiter.gainParam);
      this.amp.gainRight.attachSource(limiter.peakReductionParam);
      // The mode is bound through an IntMatchBinding with arguments 1 and 0, not directly.
      this.amp.switchLeft.bindValue(new IntMatchBinding(limiter.mode, 1, 0));
      this.amp.curve.source = limiter.inputs;
   }

   @Override
   public final void bindItem(BaseEffect node, Track track, MixerBase mixer) {
      this.bindEffect(node, track);
   }

   @Override
   public final void onEnabledChanged(boolean enabled) {
   }

   @Override
   public final LayoutItem getModule() {
      LinearLayout2 layout;
      (layout = new LinearLayout2(2)).addWeightedChild(this.moduleCore, 1.0F);
      layout.addWeightedChild(this.amp, 1.0F);
      return layout.build();
   }
}
