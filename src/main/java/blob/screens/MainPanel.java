package blob.screens;

import blob.menu2.BasePanel;
import blob.screen.DesktopScreen;

/**
 * Main module screen (module type 14, the "MAIN" panel type): its content is the session's main
 * mix panel ({@code createBasePanel}), bound to the channel when the screen shows.
 */
public final class MainPanel extends ModulePanel<BasePanel> {

  public MainPanel(final DesktopScreen context, final int moduleId) {
    super(context, 14, moduleId);
  }

  @Override
  protected final String getTitle() {
    return "Main";
  }

  @Override
  protected final BasePanel isVisible() {
    return context.session.createBasePanel(layout);
  }
}
