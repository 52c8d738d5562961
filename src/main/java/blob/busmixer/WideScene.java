/*
 * ExtendedScene on the Vi1k layout with the data width raised to 16.
 */
package blob.busmixer;

import blob.vi.AltStereoEffect;

public final class WideScene extends ExtendedScene
{
  public WideScene(AltStereoEffect input)
  {
    super(input);
  }

  @Override
  public final int dataWidth()
  {
    return 16;
  }
}
