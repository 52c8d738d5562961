/*
 * Multiband compressor with three bands, so MultiBandComp binds two crossovers and, with
 * BandOffsets, skips a port slot for the top band.
 */
package blob.modules5;

import blob.rack4.Rack;

public final class MultiBand3 extends MultiBandComp
{
  public MultiBand3(Rack<?> rack, BandOffsetSource offsets)
  {
    super(rack, 3, offsets);
  }

  @Override
  public final String getModuleName()
  {
    return "MultiBD 3";
  }
}
