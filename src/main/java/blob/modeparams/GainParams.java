package blob.modeparams;

import blob.dynamics11.CompressorParams;

/**
 * Binds the gate's attack, hold, release, threshold and range directly from the compressor.
 */
public final class GainParams extends BaseParams {

   public GainParams(CompressorParams comp)
   {
      super( comp );
      setGateAttack( comp.drive );
      setGateHold( comp.threshold );
      setGateRelease( comp.ratio );
      setGateThreshold(comp.fThreshold);
      setGateRange( comp.fRange );
   }
}
