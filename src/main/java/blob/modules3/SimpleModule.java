/*
 * A module that is only its tab. The tab shows the panel type's label, keeps its context menu, and
 * fills the bounds; bindSource just shows the module when the track supports it.
 */
package blob.modules3;

import blob.mixer37.MixerBase;
import blob.panels2.PanelType;
import blob.screen2.ScreenManager;
import blob.track.Track;

public final class SimpleModule extends ModuleBase {
  public SimpleModule(ScreenManager game, PanelType context) {
    super(game, context);
    this.tabControl.setText(context.label);
    this.tabControl.setContextMenuVisible(true);
  }

  @Override
  public final void bindSource(Track track, MixerBase<?> mixer) {
    if (this.supports(track)) {
      this.setActive(true);
    }
  }

  @Override
  public final void onBoundsChanged() {
    this.tabControl.layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
  }
}
