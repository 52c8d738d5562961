/*
 * Binds eight controls under short keys to bank slots 0 to 7: input and output from -15 to 15 dB
 * in 0.1 dB steps, mode steps 1 to 7, rate 0 to 100, intensity 0 to 32, bass and treble as unit
 * floats, and a Digital toggle on slot 7. The page reports the DELAY category and is built from an
 * effect chain.
 */
package blob.modules5;

import blob.sqrack.SqEffectChain;
import blob.rack2.ModuleCategory;
import blob.rack4.Rack;

public final class SpaceEcho extends ModulePage<Rack<?>>
{
  public SpaceEcho(SqEffectChain chain)
  {
    super(chain);
  }

  @Override
  public final void reset()
  {
    setParam("i", bank.params[0].sliderBinding("Input", -15.f, 15.f, 0.1f, false, " dB", 1, 0.5f));
    setParam("n", bank.params[7].toggleBinding("Digital", 1));
    setParam("m", bank.params[2].sliderBinding("Mode", 1, 7, 1, false, "", 0, 0.0f));
    setParam("bass", bank.params[4].createUnitFloat("Bass"));
    setParam("treb", bank.params[5].createUnitFloat("Treble"));
    setParam("rep", bank.params[1].sliderBinding("Rate", 0.0f, 100.0f, 1.0f, false, "", 0, 0.0f));
    setParam("int", bank.params[3].sliderBinding("Intensity", 0.0f, 32.0f, 1.0f, false, "", 0, 0.0f));
    setParam("o", bank.params[6].sliderBinding("Output", -15.0f, +15.0f, 0.1f, false, " dB", 1, 0.5f));
  }

  @Override
  public final String getModuleName()
  {
    return "Space Echo";
  }

  @Override
  public final ModuleCategory getCategory()
  {
    return ModuleCategory.DELAY;
  }
}
