package blob.modeparams;

import blob.dynamics11.CompressorParams;

/**
 * Binds drive, threshold, ratio, high threshold and range directly from the compressor.
 */
public final class GainParams extends BaseParams {

   public GainParams(CompressorParams comp)
   {
      super( comp );
      bindDrive( comp.drive );
      setGateThreshold( comp.threshold );
      setGateSidechain( comp.ratio );
      bindHighThreshold(comp.fThreshold);
      setGateRange( comp.fRange );
   }
}
