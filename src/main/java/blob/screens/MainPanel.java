package blob.screens;

import blob.modules3.ModuleBase;
import blob.panels2.PanelType;
import blob.screen.DesktopScreen;

/**
 * Main module screen (module type 14, the "MAIN" panel type): its content is the channel's MAIN
 * module view from {@link PanelType#main()}, bound to the channel when the screen shows.
 */
public final class MainPanel extends ModulePanel<ModuleBase> {

  public MainPanel(final DesktopScreen context, final int moduleId) {
    super(context, 14, moduleId);
  }

  @Override
  protected final String getTitle() {
    return "Main";
  }

  @Override
  protected final ModuleBase isVisible() {
    return PanelType.main().createView(layout);
  }
}
