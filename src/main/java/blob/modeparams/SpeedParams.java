/*
 * Gate setup for a speed mode. Range and upper threshold come from the compressor, and its speed
 * parameter is registered as "speed" and re-applied after the base in applyTo.
 */
package blob.modeparams;

import blob.model3.Model;
import blob.dynamics11.CompressorParams;

public final class SpeedParams extends BaseParams {

   public final Model<Integer> speedParam;

   public SpeedParams(CompressorParams comp)
   {
      super(comp);
      setGateRange(comp.fRange);
      setGateThreshold(comp.upperThreshold);
      this.speedParam = comp.speed;
      setParam("speed", this.speedParam);
   }

   @Override
   public final void applyTo(Object owner)
   {
      super.applyTo(owner);
      applyInt(this.speedParam, owner);
   }
}
