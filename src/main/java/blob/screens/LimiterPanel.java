package blob.screens;

import blob.modules3.ModuleBase;
import blob.panels2.PanelType;
import blob.screen.DesktopScreen;

/**
 * Limiter module screen (module type 72, the "Limiter" panel type): its content is the channel's
 * limiter module view from {@link PanelType#limiter()}, bound to the channel when the screen shows.
 */
public final class LimiterPanel extends ModulePanel<ModuleBase> {

  public LimiterPanel(final DesktopScreen context, final int moduleId) {
    super(context, 72, moduleId);
  }

  @Override
  protected final String getTitle() {
    return "Limiter";
  }

  @Override
  protected final ModuleBase isVisible() {
    return PanelType.limiter().createView(layout);
  }
}
