package blob.screens;

import blob.errors.UnsupportedFeatureException;
import blob.menu2.BasePanel;
import blob.menu2.CollapsiblePanel;
import blob.menu2.LayoutPanel;
import blob.menu3.MenuItem;
import blob.menu3.MenuItems;
import blob.mixer7.RouteHandler;
import blob.modules3.ModuleBase;
import blob.registry.ParamHandler;
import blob.scene5.Actor;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.show.PresetManager;
import blob.widget3.ActorPanel;

/**
 * Slot screen that shows one module (gate, dynamics, GEQ, ...) of a channel: the content panel
 * comes from {@link #isVisible()}, is bound to the channel and shown when the screen loads, and
 * is disposed when it unloads. The content is shown in a frame whose top row holds the tabs of
 * the channel's modules (a menu panel in a {@link CollapsiblePanel}, with the master strip).
 * Previous and Next step through the channels.
 */
public abstract class ModulePanel<T extends ActorPanel> extends SlotPanel {
  protected T content;
  /** The frame shown: the module tabs above the content. */
  private LayoutPanel frame;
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
    frame = content instanceof BasePanel
        ? new CollapsiblePanel(layout, (BasePanel) content, service)
        : new ContentFrame(layout, content);
    if (content instanceof ModuleBase && currentItem != null) {
      ((ModuleBase) content).bindSource(currentItem, mixer);
    }
    if (currentItem != null) {
      try {
        frame.update(currentItem, mixer);
      } catch (final UnsupportedFeatureException e) {
        // The tabs went on to the module's own screen for this channel.
        return;
      }
    }
    layout.handleSelectionOf(frame);
  }

  @Override
  public void onHide() {
    super.onHide();
    if (frame != null) {
      // Disposes the content with the tabs.
      frame.dispose();
      frame = null;
      content = null;
    }
  }

  /**
   * Adds the channel presets entry where the console's session has a handler for them (its
   * {@link ParamHandler}, which opens them on this channel and module), then the screen's entries.
   */
  @Override
  public void addMenuItems(final MenuItem menu, final MenuItem visibility) {
    if (presetHandler() != null) {
      menu.addItem(10, "Preset", "folder", 0);
    }
    addMenuItems(menu);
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
    // 12 is Previous and 11 is Next; the screen is reloaded on the new channel, the selected one.
    if (actionId == 12 || actionId == 11) {
      final int next = slotIndex + (actionId == 11 ? 1 : -1);
      if (mixer != null && next >= 0 && next < mixer.channels.length) {
        service.selection.channelSelection.setValue(mixer.channels[next], this);
        layout.reloadScreen();
      }
      return true;
    }
    final ParamHandler presets;
    if (actionId == 10 && (presets = presetHandler()) != null) {
      presets.handleSelection(layout, this, slotIndex, mixer);
      return true;
    }
    return handleCommon(actionId, source);
  }

  /**
   * The session's handler of the channel presets, or null where the console holds no library for
   * it: the shared handler {@link RouteHandler} browses the console's {@link PresetManager}, which
   * only some of the consoles that share it register (the SQ, Qu-5/6/7 and CQ; the dLive and Avantis
   * register FX libraries under that name).
   */
  private ParamHandler presetHandler() {
    final ParamHandler presets = context.session.createListener();
    return presets instanceof RouteHandler && !(mixer.locator.getByName("presets") instanceof PresetManager) ? null : presets;
  }

  /** Frame of a content that is no menu panel: the module tabs above it, the content below. */
  static final class ContentFrame extends LayoutPanel {
    private final ActorPanel content;

    ContentFrame(final ScreenManager screenManager, final ActorPanel content) {
      super(screenManager);
      this.content = content;
      addChild(content);
    }

    @Override
    public void onBoundsChanged(final float x, final float y, final float width, final float height) {
      content.layout(x, y, width, height);
    }
  }
}
