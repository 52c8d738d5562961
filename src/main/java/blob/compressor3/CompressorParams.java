/*
 * Compressor model whose getters show the same few stored models under different display scales
 * for each compressor style. Each getter wraps ratio, gain, attack, release or threshold in a new
 * OverrideDescriptorBinding keyed by a scale name. Level, optical and mi views therefore share
 * storage: setting the level attack changes the optical attack too. The ratio is exposed as an
 * integer through FloatIntConverter. The link pairs the level input with the level-output view.
 */
package blob.compressor3;

import blob.ek.ChartScales;
import blob.base2.DelegatingBinding;
import blob.base2.FloatIntConverter;
import blob.model4.LinkedFloatPair;
import blob.model3.Model;
import blob.compressor4.CompressorModel;
import blob.track.Track;

public final class CompressorParams extends CompressorModel {
   public CompressorParams(Track track, ChartScales scales) {
      super(track, scales);
   }

   @Override
   public final Model<Integer> getLevelRatio() {
      // Each call returns a new converter and binding over the same ratio model; nothing is
      // cached.
      return new DelegatingBinding.OverrideDescriptorBinding<>(new FloatIntConverter(this.ratio), this.localizer.getScale("lrc"));
   }

   @Override
   public final Model<Float> getLevelOutput() {
      return new DelegatingBinding.OverrideDescriptorBinding(this.gain, this.localizer.getScale("lOutLvl"));
   }

   @Override
   public final Model<Float> getLevelAttack() {
      return new DelegatingBinding.OverrideDescriptorBinding(this.attack, this.localizer.getScale("lAt"));
   }

   @Override
   public final Model<Float> getLevelRelease() {
      return new DelegatingBinding.OverrideDescriptorBinding(this.release, this.localizer.getScale("lRel"));
   }

   @Override
   public final Model<Boolean> getLink() {
      // The pair is made from levelInput and a new level-output view of gain.
      return new LinkedFloatPair(this.levelInput, this.getLevelOutput());
   }

   @Override
   public final Model<Float> getOpticalAttack() {
      return new DelegatingBinding.OverrideDescriptorBinding(this.attack, this.localizer.getScale("oA"));
   }

   @Override
   public final Model<Float> getOpticalRecovery() {
      return new DelegatingBinding.OverrideDescriptorBinding(this.release, this.localizer.getScale("oR"));
   }

   @Override
   public final Model<Float> getMiGainLevel() {
      // Returns exactly the mi gain view, so both getters read the "mOut" scale.
      return this.getMiGain();
   }

   @Override
   public final Model<Float> getMiThreshold() {
      return new DelegatingBinding.OverrideDescriptorBinding(this.threshold, this.localizer.getScale("mThr"));
   }

   @Override
   public final Model<Float> getMiRelease() {
      return new DelegatingBinding.OverrideDescriptorBinding(this.release, this.localizer.getScale("mRel"));
   }

   @Override
   public final Model<Float> getMiGain() {
      return new DelegatingBinding.OverrideDescriptorBinding(this.gain, this.localizer.getScale("mOut"));
   }
}
