/*
 * Binds the controls of one effect to parameter keys on each reset, taking every control from host
 * slot 0, and reports a fixed name and the dynamics category.
 */
package blob.effects4;

import blob.base2.NotBinding;
import blob.mixer13.ParamKeys;
import blob.rack2.ModuleCategory;

public final class SmartDynamics extends BaseEffect
{
  protected SmartDynamics(EffectHost host)
  {
    super(host);
  }

  @Override
  public final void reset()
  {
    final EffectHost.Slot slot = host.getSlot(0);
    // The on key does not hold the host's bypass toggle itself but a NotBinding wrapped around it.
    setParam(ParamKeys.on, new NotBinding(slot.getParam("bypass").toggleBinding("On", 1)));

    // Apart from on, which comes from ParamKeys, every key here is a short string local to this
    // effect.
    setParam("changeMode", slot.getParam("changeMode").toggleBinding("Transient", 1));
    setParam("loud", slot.getParam("loudness").sliderBinding("Loudness", 0, 100, 0.5f, false, " %", 1, 0));
    setParam("sn", slot.getParam("snap").sliderBinding("Snap", 0, 100, 1, false, " %", 0, 1));
    setParam("su", slot.getParam("sustain").sliderBinding("Sustain", 0, 100, 1, false, " %", 0, 1));
    setParam("bal", slot.getParam("balance").sliderBinding("Balance", 0, 100, 1, false, " %", 0, 1));
    setParam("output", slot.getParam("output").sliderBinding("Output", 0, 10, 0.01f, false, " dB", 2, 0.5f));

    setParam("ab", slot.getParam("ab").toggleBinding("A/B", 1));
  }

  @Override
  public final String getModuleName()
  {
    return "Smart Dynamics";
  }

  @Override
  public final ModuleCategory getCategory()
  {
    return ModuleCategory.DYNAMICS;
  }
}
