/*
 * Common base for the stereo tap delay. It fixes the module name and the DELAY category and leaves
 * reset and parameter binding to subclasses.
 */
package blob.effect;

import blob.rack2.Module;
import blob.rack2.ModuleCategory;
import blob.rack4.Rack;

public abstract class TapDelayBase<T extends Rack<?>> extends Module<T> {

  public TapDelayBase(T bank) {
    super(bank);
  }

  @Override
  public final String getModuleName() {
    return "St Tap Delay";
  }

  @Override
  public final ModuleCategory getCategory() {
    return ModuleCategory.DELAY;
  }
}
