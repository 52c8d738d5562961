package blob.compressor3;

import blob.ek.ChartScales;
import blob.descriptors.DescriptorBindings;
import blob.base2.FloatIntConverter;
import blob.model4.LinkedFloatPair;
import blob.model3.Model;
import blob.compressor4.CompressorModel;
import blob.track.Track;

/**
 * Supplies the per-style control models by relabelling the shared compressor parameters.
 */
public final class CompressorParams extends CompressorModel {
   public CompressorParams(Track track, ChartScales scales) {
      super(track, scales);
   }

   @Override
   public final Model<Integer> levelRatio() {
      // The ratio is exposed as an integer through a float-to-int converter.
      return new DescriptorBindings.OverrideDescriptorBinding<>(new FloatIntConverter(this.ratio), this.localizer.getScale("lrc"));
   }

   @Override
   public final Model<Float> levelOutput() {
      return new DescriptorBindings.OverrideDescriptorBinding(this.gain, this.localizer.getScale("lOutLvl"));
   }

   @Override
   public final Model<Float> levelAttack() {
      return new DescriptorBindings.OverrideDescriptorBinding(this.attack, this.localizer.getScale("lAt"));
   }

   @Override
   public final Model<Float> levelRelease() {
      return new DescriptorBindings.OverrideDescriptorBinding(this.release, this.localizer.getScale("lRel"));
   }

   @Override
   public final Model<Boolean> levelLink() {
      // Links the level input with the labelled level output model.
      return new LinkedFloatPair(this.levelInput, this.levelOutput());
   }

   @Override
   public final Model<Float> optoAttack() {
      // The level, opto and MI styles all wrap the same attack, release and gain models, so a
      // change through one style shows in the others.
      return new DescriptorBindings.OverrideDescriptorBinding(this.attack, this.localizer.getScale("oA"));
   }

   @Override
   public final Model<Float> optoRelease() {
      return new DescriptorBindings.OverrideDescriptorBinding(this.release, this.localizer.getScale("oR"));
   }

   /**
    * The opto gain reuses the same model as the MI output, so both labels read and write the same
    * gain.
    */
   @Override
   public final Model<Float> optoGain() {
      return this.miOutput();
   }

   @Override
   public final Model<Float> miThreshold() {
      return new DescriptorBindings.OverrideDescriptorBinding(this.threshold, this.localizer.getScale("mThr"));
   }

   @Override
   public final Model<Float> miRelease() {
      return new DescriptorBindings.OverrideDescriptorBinding(this.release, this.localizer.getScale("mRel"));
   }

   @Override
   public final Model<Float> miOutput() {
      return new DescriptorBindings.OverrideDescriptorBinding(this.gain, this.localizer.getScale("mOut"));
   }
}
