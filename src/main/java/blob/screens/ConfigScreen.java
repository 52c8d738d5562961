/*
 * Config module screen whose content comes from the session's createScene, with a Settings menu
 * entry that opens a ReGainSettingsPanel on the platform's user app settings.
 */
package blob.screens;

import blob.menu2.BasePanel;
import blob.menu3.MenuItem;
import blob.scene5.Actor;
import blob.screen.DesktopScreen;
import blob.editor.ReGainSettingsPanel;

public final class ConfigScreen extends ModulePanel<BasePanel> {

  public ConfigScreen(final DesktopScreen context, final int moduleId) {
    super(context, 9, moduleId);
  }

  @Override
  protected final String getTitle() {
    return "Config";
  }

  @Override
  public final void addMenuItems(final MenuItem moduleButton) {
    // When settingsHidden is set, neither Settings nor the base class items are added.
    if (settingsHidden) {
      return;
    }
    moduleButton.addItem(35, "Settings", "gear", 0);
    super.addMenuItems(moduleButton);
  }

  @Override
  public final boolean onMenuAction(final int action, final Actor source) {
    // Settings is handled before the base class sees the action.
    if (action == 35) {
      var popup =
          new ReGainSettingsPanel(layout, service.platform.userAppSettings);
      popup.show();
      return true;
    }
    return super.onMenuAction(action, source);
  }

  @Override
  protected final int getFlags() {
    return 128 | 2;
  }

  @Override
  protected final BasePanel isVisible() {
    return context.session.createScene(layout);
  }
}
