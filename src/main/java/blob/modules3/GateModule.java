/*
 * An EffectModule whose processor is the gate view from ModuleRegistry.createGate with slot number
 * 2. It is titled "Gate" instead of the panel type's label.
 */
package blob.modules3;

import blob.channels2.GenericSendCallbacks;
import blob.effect7.BaseEffect;
import blob.panels2.PanelType;
import blob.registry.ModuleRegistry;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;

public final class GateModule<T extends Actor & GenericSendCallbacks<BaseEffect>> extends EffectModule<T> {
  public GateModule(ScreenManager game, PanelType context) {
    super(game, context);
  }

  @Override
  protected final T createProcessor() {
    var session = this.controlBar.atlas;
    ModuleRegistry registry = session.session;
    return (T)ModuleRegistry.createGate(this.screenMgr, 2);
  }

  @Override
  protected final String getTitle() {
    // The base constructor reads this title when it builds the label indicator, so it must not
    // depend on any subclass field.
    return "Gate";
  }
}
