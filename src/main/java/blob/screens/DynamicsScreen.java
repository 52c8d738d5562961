/*
 * Dynamics module screen whose content comes from the session's createButton, with the header and
 * base menu items.
 */
package blob.screens;

import blob.menu2.BasePanel;
import blob.effects11.Compressor;
import blob.menu3.MenuItem;
import blob.screen.DesktopScreen;

public final class DynamicsScreen extends ModulePanel<BasePanel> {

  public DynamicsScreen(final DesktopScreen screenManager, final int moduleId) {
    super(screenManager, 12, moduleId);
  }

  @Override
  protected final String getTitle() {
    final Compressor compressor = context.session.layoutSettings;
    // The title is Compressor.nameOf(0) in every case.
    return Compressor.nameOf(0);
  }

  @Override
  public final void addMenuItems(final MenuItem menu2) {
    buildHeader(menu2);
    super.addMenuItems(menu2);
  }

  @Override
  protected final BasePanel isVisible() {
    return context.session.createButton(layout);
  }

  @Override
  protected final int getFlags() {
    // Flag value 8.
    return 8;
  }
}
