/*
 * Gate module screen whose content comes from the session's createSlider, with the header and base
 * menu items.
 */
package blob.screens;

import blob.menu2.BasePanel;
import blob.menu3.MenuItem;
import blob.screen.DesktopScreen;

public class GateScreen extends ModulePanel<BasePanel> {

  public GateScreen(final DesktopScreen screenManager, final int moduleId) {
    super(screenManager, 10, moduleId);
  }

  /**
   * This form passes 212 rather than 10 to the base constructor.
   */
  public GateScreen(final DesktopScreen screenManager, final int moduleId, final byte variant) {
    super(screenManager, 212, moduleId);
  }

  @Override
  public final void addMenuItems(final MenuItem menu2) {
    buildHeader(menu2);
    super.addMenuItems(menu2);
  }

  @Override
  protected String getTitle() {
    return "Gate";
  }

  @Override
  protected BasePanel isVisible() {
    return context.session.createSlider(layout);
  }

  @Override
  protected final int getFlags() {
    // Flag value 4.
    return 4;
  }
}
