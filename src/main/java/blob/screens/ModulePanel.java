package blob.screens;

import blob.menu2.BasePanel;
import blob.menu3.MenuItem;
import blob.menu3.MenuItems;
import blob.modules3.ModuleBase;
import blob.scene5.Actor;
import blob.screen.DesktopScreen;
import blob.widget3.ActorPanel;

/**
 * Slot screen that shows one module (gate, dynamics, GEQ, ...) of a channel: the content panel
 * comes from {@link #isVisible()}, is bound to the channel and shown when the screen loads, and
 * is disposed when it unloads. Previous and Next step through the channels.
 */
public abstract class ModulePanel<T extends ActorPanel> extends SlotPanel {
  protected T content;
  /** When set, the screen leaves out its settings entries. */
  protected boolean settingsHidden;

  public ModulePanel(final DesktopScreen context, final int type, final int moduleId) {
    super(context, type);
    this.slotIndex = moduleId;
  }

  protected abstract String getTitle();

  /** Creates the content panel. */
  protected abstract T isVisible();

  /** The module's flag, one bit per kind of module; a screen that shows no such module has none. */
  protected int getFlags() {
    return 0;
  }

  @Override
  public void onShow() {
    layout.showMessage(getTitle());
    content = isVisible();
    if (content instanceof BasePanel && currentItem != null) {
      ((BasePanel) content).update(currentItem, mixer);
    } else if (content instanceof ModuleBase && currentItem != null) {
      ((ModuleBase) content).bindSource(currentItem, mixer);
    }
    layout.handleSelectionOf(content);
  }

  @Override
  public void onHide() {
    super.onHide();
    if (content != null) {
      content.dispose();
      content = null;
    }
  }

  /** Adds the entries that step to the previous and next channel. */
  public void buildHeader(final MenuItem menu) {
    MenuItems.addPrevious(menu);
    MenuItems.addNext(menu);
  }

  @Override
  public final boolean handleAction(final int actionId, final Actor source) {
    return onMenuAction(actionId, source);
  }

  public boolean onMenuAction(final int actionId, final Actor source) {
    // 12 is Previous and 11 is Next; the screen is reloaded on the new channel.
    if (actionId == 12 || actionId == 11) {
      final int next = slotIndex + (actionId == 11 ? 1 : -1);
      if (mixer != null && next >= 0 && next < mixer.channels.length) {
        slotIndex = next;
        layout.reloadScreen();
      }
      return true;
    }
    return super.handleAction(actionId, source);
  }
}
