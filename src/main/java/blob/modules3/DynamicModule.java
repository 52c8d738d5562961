/*
 * An EffectModule whose processor widget is the dynamics view that ModuleRegistry.createDynamics
 * builds with slot number 2. It keeps the base title, which is the panel type's label.
 */
package blob.modules3;

import blob.channels2.GenericSendCallbacks;
import blob.effect7.BaseEffect;
import blob.panels2.PanelType;
import blob.registry.ModuleRegistry;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;

public class DynamicModule<T extends Actor & GenericSendCallbacks<BaseEffect>> extends EffectModule<T> {
  public DynamicModule(ScreenManager game, PanelType context) {
    super(game, context);
  }

  @Override
  protected T createProcessor() {
    var session = this.controlBar.atlas;
    ModuleRegistry registry = session.session;
    return (T)ModuleRegistry.createDynamics(this.screenMgr, 2);
  }
}
