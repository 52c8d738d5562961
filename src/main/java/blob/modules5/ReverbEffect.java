/*
 * Overrides reset to bind nine controls on bank slots 0 to 8: predelay 0 to 170 ms, a
 * Classic/Panner/Powerbox mode, and attack, hold and release each 0 to 500 ms. It also binds a
 * Mono/Stereo/Wide field choice, diffusion 0 to 9, and GatedReverb's lo-cut and hi-cut scales on
 * slots 7 and 8.
 */
package blob.modules5;

import blob.sqrack.SqEffectChain;
import blob.effect.GatedReverb;
import blob.mixer13.ParamKeys;

public final class ReverbEffect extends GatedReverb
{
  public ReverbEffect(SqEffectChain chain)
  {
    super(chain);
  }

  @Override
  public final void reset()
  {
    setParam("lc", bank.params[7].floatBinding(new GatedReverb.GatedLoCutParam()));
    setParam("hi", bank.params[8].floatBinding(new GatedReverb.GatedHiCutParam()));
    setParam("pDly", bank.params[0].sliderBinding("Predelay", 0.0f, 170.0f, 1.0f, false, " ms", 0, 0.0f));
    setParam(ParamKeys.DynamicsParams.attack, bank.params[2].sliderBinding("Attack", 0.0f, 500.0f, 1.0f, false, " ms", 0, 0.0f));
    setParam(ParamKeys.DynamicsParams.hold, bank.params[3].sliderBinding("Hold", 0.0f, 500.0f, 1.0f, false, " ms", 0, 0.0f));
    setParam(ParamKeys.DynamicsParams.release, bank.params[4].sliderBinding("Release", 0.0f, 500.0f, 1.0f, false, " ms", 0, 0.0f));
    setParam("diff", bank.params[6].sliderBinding("Diffusion", 0.0f, 9.0f, 1.0f, false, "", 0, 0.0f));
    setParam("stMode", bank.params[5].bindEnum("Field", new String[] { "Mono", "Stereo", "Wide" }, 0));
    setParam(ParamKeys.mode, bank.params[1].bindEnum("Mode", new String[] { "Classic", "Panner", "Powerbox" }, 0));
  }
}
