/*
 * Base for the effect modules, typing their bank as ReverbParams.
 */
package blob.effect3;

import blob.rack2.Module;
import blob.effect3.ReverbEffect.ReverbParams;

public abstract class EffectModule extends Module<ReverbParams> {
  protected EffectModule(ReverbParams bank) {
    super(bank);
  }
}
