package blob.screens;

import blob.menu2.BasePanel;
import blob.menu3.MenuItem;
import blob.screen.DesktopScreen;

/**
 * PEQ module screen (module type 11, the "peq" panel type); its content is the filter panel built by
 * the mix service session.
 */
public final class PeqPanel extends ModulePanel<BasePanel> {

  public PeqPanel(final DesktopScreen context, final int moduleId) {
    super(context, 11, moduleId);
  }

  @Override
  public final void addMenuItems(final MenuItem menu) {
    buildHeader(menu);
    super.addMenuItems(menu);
  }

  @Override
  protected final String getTitle() {
    return "PEQ";
  }

  @Override
  protected final BasePanel isVisible() {
    return context.session.createKnob(layout);
  }
}
