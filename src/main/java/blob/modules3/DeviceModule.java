/*
 * Shows a device widget for a track's graphic EQ. bindSource hides the panel when the track lacks
 * the panel type's feature or has no graphic EQ. Otherwise it binds the label to the EQ's enabled
 * model and the content to the track and mixer. createContent builds the device through
 * ModuleRegistry with slot number 2.
 */
package blob.modules3;

import blob.channels2.SendCallbacks;
import blob.effect7.LevelsEffect;
import blob.mixer37.MixerBase;
import blob.panels2.PanelType;
import blob.registry.ModuleRegistry;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.track.Track;

public final class DeviceModule<T extends Actor & SendCallbacks> extends BasePanel<T> {
  public DeviceModule(ScreenManager game, PanelType context) {
    super(game, context);
  }

  @Override
  public final void bindSource(Track context, MixerBase<?> actor) {
    if (this.supports(context)) {
      LevelsEffect effect = context.getGraphicEq();
      if (effect == null) {
        this.setActive(false);
      } else {
        this.label.bind(effect.getEnabled());
        this.content.bind(context, actor);
        this.setActive(true);
      }
    }
  }

  @Override
  protected final T createContent() {
    var session = this.controlBar.atlas;
    ModuleRegistry registry = session.session;
    return (T)ModuleRegistry.createDevice(this.screenMgr, 2);
  }
}
