package blob.screens;

import blob.menu2.MainMenu;
import blob.screen.DesktopScreen;

/**
 * Overview screen of a channel: its content is the main menu, whose sections are attached to this
 * screen and follow the channel.
 */
public class OverviewPanel extends ModulePanel<MainMenu> {

  public OverviewPanel(final DesktopScreen context, final int moduleId) {
    super(context, 8, moduleId);
  }

  @Override
  protected String getTitle() {
    return "Overview";
  }

  @Override
  protected MainMenu isVisible() {
    return new MainMenu(layout, this);
  }

  @Override
  protected int getFlags() {
    return 1;
  }

  @Override
  public void onShow() {
    super.onShow();
    if (currentItem != null) {
      content.update(currentItem, mixer);
      // The sections were laid out before they had the channel (the sends grid, the master strip).
      content.onBoundsChanged();
    }
  }
}
