/*
 * Multiband compressor with four bands, which makes MultiBandComp bind a third crossover on slot
 * 22.
 */
package blob.modules5;

import blob.rack4.Rack;

public final class MultiBand4 extends MultiBandComp
{
  public MultiBand4(Rack<?> rack, BandOffsetSource offsets)
  {
    super(rack, 4, offsets);
  }

  @Override
  public final String getModuleName()
  {
    return "MultiBD 4";
  }
}
