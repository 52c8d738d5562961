/*
 * GEQ module screen whose content is a GeqFilterPanel from ModuleRegistry.createDisplay; its menu
 * adds a reset entry, the header and the base items.
 */
package blob.screens;

import blob.menu2.BasePanel;
import blob.plot.filter.FilterPanel;
import blob.plot.filter.GeqFilterPanel;
import blob.menu3.MenuItems;
import blob.menu3.MenuItem;
import blob.registry.ModuleRegistry;
import blob.scene5.Actor;
import blob.screen.DesktopScreen;

public final class GeqScreen extends ModulePanel<BasePanel> {

  public GeqScreen(final DesktopScreen context, final int moduleId) {
    super(context, 40, moduleId);
  }

  @Override
  public final void addMenuItems(final MenuItem moduleButton) {
    MenuItems.addReset(moduleButton);
    buildHeader(moduleButton);
    super.addMenuItems(moduleButton);
  }

  @Override
  public final boolean onMenuAction(int action, Actor source) {
    // Id 17 is handled here before the base class and refreshes the filters; the cast requires the
    // content to be a FilterPanel.
    if (action == 17) {
      ((FilterPanel) content).refreshFilters();
      return true;
    }
    return super.onMenuAction(action, source);
  }

  @Override
  protected final String getTitle() {
    return "GEQ";
  }

  private GeqFilterPanel createGeqControl() {
    final ModuleRegistry session = context.session;
    return ModuleRegistry.createDisplay(layout);
  }

  @Override
  protected final int getFlags() {
    return 16;
  }

  @Override
  protected final BasePanel isVisible() {
    // A new display panel is created on each call.
    return createGeqControl();
  }
}
