/*
 * Builds the ADT Doubler page of an effect rack. On reset it binds parameter slots 3 through 8 of
 * the owning rack to named models, and it files the page under the modulation category.
 */
package blob.effect;

import blob.range.DepthRange;
import blob.rack2.ModuleCategory;
import blob.rack4.Rack;
import blob.modules5.ModulePage;

public final class AdtDoubler extends ModulePage<Rack<?>> {
  public AdtDoubler(Rack<?> bank) {
    super(bank);
  }

  @Override
  public final String getModuleName() {
    return "ADT Doubler";
  }

  @Override
  public final ModuleCategory getCategory() {
    return ModuleCategory.MODULATION;
  }

  @Override
  public final void reset() {
    // Slots 0 to 2 stay unbound. Both toggles are built with the argument 1, and depth takes its
    // scale from DepthRange.
    setParam("thickness", bank.params[3].createFloat("Thickness"));
    setParam("wide", bank.params[4].toggleBinding("Wide", 1));
    setParam("delaySeparation", bank.params[5]
        .createFloat("Delay sep."));
    setParam("quad", bank.params[6].toggleBinding("Quad", 1));
    setParam("speed", bank.params[7].createFloat("Speed"));
    setParam("depth", bank.params[8].floatBinding(new DepthRange()));
  }
}
