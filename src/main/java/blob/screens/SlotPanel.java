package blob.screens;

import blob.factory6.BaseComponent;
import blob.menu3.MenuItem;
import blob.scene5.Actor;
import blob.screen.DesktopScreen;
import blob.track.Track;

/**
 * Screen that shows one slot of the mixer, usually a channel: typeId tells which kind of screen it
 * is, slotIndex which track it shows. The track is looked up again each time the screen is shown.
 */
public abstract class SlotPanel extends BaseComponent {
  public final int typeId;
  public int slotIndex;
  /** The track at slotIndex when the screen was last shown, or null if there is none. */
  protected Track currentItem;

  public SlotPanel(final DesktopScreen context, final int typeId) {
    super(context, typeId);
    this.typeId = typeId;
  }

  /** Kind 1: a channel's screen, shown in the channel window while that window is on. */
  @Override
  public int getKind() {
    return 1;
  }

  @Override
  public void load() {
    refreshSelection();
    onShow();
  }

  @Override
  public void unload() {
    onHide();
  }

  /** Reads the track at slotIndex from the mixer and makes it the session's selected channel. */
  protected final void refreshSelection() {
    final Track[] tracks = mixer == null ? null : mixer.channels;
    if (tracks == null || slotIndex < 0 || slotIndex >= tracks.length) {
      currentItem = null;
    } else {
      currentItem = tracks[slotIndex];
      // The shown track is the session's selected channel, which the screens of its tabs are built on.
      if (service.selection.channelSelection.getValue() != currentItem) {
        service.selection.channelSelection.setValue(currentItem, this);
      }
    }
  }

  /** Drops the selected track; screens holding content for it release that after calling this. */
  public void clearSelection() {
    currentItem = null;
  }

  /** Builds and shows the screen's content. */
  public abstract void onShow();

  /** Called when the screen goes away; subclasses dispose their content after calling this. */
  public void onHide() {
    currentItem = null;
  }

  @Override
  public final void handleMenu(final MenuItem menu) {
    addMenuItems(menu, menu);
  }

  /**
   * Adds the screen's entries to its menu; visibility is the menu whose entries show or hide parts
   * of the screen (the screen's own menu here). By default the same as the one-menu form.
   */
  public void addMenuItems(final MenuItem menu, final MenuItem visibility) {
    addMenuItems(menu);
  }

  /** Adds the menu entries every slot screen has. */
  public void addMenuItems(final MenuItem menu) {
    MenuItems.addMenuItems(menu);
  }

  @Override
  public final boolean handleEvent(final int eventId, final Actor source) {
    return handleAction(eventId, source);
  }

  /** Handles a menu action; the common entries go to the console's mixer menu. */
  public boolean handleAction(final int actionId, final Actor source) {
    return super.handleAction(actionId, source) || handleCommon(actionId, source);
  }

  /** The common entries of {@link #addMenuItems(MenuItem)} are those of the console's mixer menu. */
  protected final boolean handleCommon(final int actionId, final Actor source) {
    return context.session.createMenu(layout).handleAction(actionId, source);
  }
}
