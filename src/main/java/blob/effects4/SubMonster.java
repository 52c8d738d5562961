/*
 * Binds one slot's on, mix, tune and five band gains to keys on reset, and reports the misc
 * category.
 */
package blob.effects4;

import blob.mixer13.ParamKeys;
import blob.params9.PiecewiseParam;
import blob.rack2.ModuleCategory;

public final class SubMonster extends BaseEffect
{
  protected SubMonster(EffectHost host)
  {
    super(host);
  }

  @Override
  public final void reset()
  {
    EffectHost.Slot slot = host.getSlot(0);
    setParam(ParamKeys.on, slot.getParam("on").toggleBinding("On", 1));
    setParam(ParamKeys.mix, slot.getParam("mix").sliderBinding("Mix", 0, 100, 1, false, " %", 0, 1));

    setParam("tune", slot.getParam("tune").floatBinding(new PiecewiseParam(new float[] {20f, 30, 40, 60, 60}, " Hz", 2, "Tune", 0.5f)));

    final float[] gains = new float[] {-100, -20, -6, 0, 0};
    // b runs from 0 to 4, mapping key "b" + b to host bandGain(b + 1). For b = 2 that gives key
    // b2, host bandGain3 and label Gain 3. All five curves receive the one gains array.
    for (int b = 0; b < 5; ++b) {
      setParam("b" + b, slot.getParam("bandGain" + (b + 1)).floatBinding(new PiecewiseParam(gains, " dB", 1, "Gain " + (b + 1), 0f)));
    }
  }

  @Override
  public final String getModuleName()
  {
    return "SubMonster";
  }

  @Override
  public final ModuleCategory getCategory()
  {
    return ModuleCategory.MISC;
  }
}
