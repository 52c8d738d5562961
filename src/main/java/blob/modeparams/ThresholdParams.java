/*
 * Gate setup with two thresholds. The compressor's upper and lower thresholds are wrapped with
 * "Upper Thr" and "Lower Thr" descriptors, and the lower one and the dual expansion flag are
 * registered as "lowerThr" and "exp".
 */
package blob.modeparams;

import blob.base2.DelegatingBinding;
import blob.dynparams.ThresholdParam;
import blob.model3.Model;
import blob.dynamics11.CompressorParams;

public final class ThresholdParams extends BaseParams {

   public final Model<Float> lowerThreshold;
   public final Model<Boolean> expander;

   public ThresholdParams(CompressorParams comp)
   {
      super(comp);
      setGateRange(comp.fRange);
      final DelegatingBinding.OverrideDescriptorBinding<Float>
         dyn = new DelegatingBinding.OverrideDescriptorBinding<>(comp.upperThreshold, new ThresholdParam("Upper Thr"));
      setGateThreshold(dyn);
      this.lowerThreshold = new DelegatingBinding.OverrideDescriptorBinding<>(comp.lowerThreshold, new ThresholdParam("Lower Thr"));
      this.setParam("lowerThr", this.lowerThreshold);
      setGateAttack(comp.drive);
      setGateRelease(comp.ratio);
      this.expander = comp.dualExpansionTime;
      setParam("exp", this.expander);
   }

   @Override
   public final void applyTo(Object owner)
   {
      super.applyTo(owner);
      applyFloat(this.lowerThreshold, owner);
      // Writes the expander's current value back through setValue with owner, after the base and
      // the lower threshold have been applied.
      this.expander.setValue(this.expander.getValue(), owner);
   }
}
