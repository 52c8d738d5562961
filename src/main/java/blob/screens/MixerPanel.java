package blob.screens;

import blob.channelstrip.StripList;
import blob.editor3.ToolbarView;
import blob.layers.LayerManager2;
import blob.menu.BaseMenu;
import blob.menu3.MenuItem;
import blob.page.Page;
import blob.scene5.Actor;
import blob.screen.DesktopScreen;
import blob.widget3.ActorPanel;

/**
 * The mixer view (screen 6, opened after a connect): the console's mixer layout (the layout page of
 * behaviour 1, with its layer bar) where there is one, else the channel strips of the session's
 * current layer, laid out by the session's default channel strip; the layer's name as the title
 * and the console's mixer menu.
 */
public final class MixerPanel extends LayerScreenBase {
  private ActorPanel strips;
  private BaseMenu menu;

  public MixerPanel(final DesktopScreen screen) {
    super(screen, 6);
  }

  @Override
  public void load() {
    layout.showMessage("Mixer");
    menu = context.session.createMenu(layout);
    layers = (LayerManager2) service.session;
    bind(service.console, layers);
    // Layer changes reach onLayerSelected; keys 19 and 20 of LayerScreenBase pause and resume this.
    layers.getActiveIndex().addListener(this);
    final Page page = service.sidebar.findLayoutByBehavior(1);
    if (page != null) {
      strips = new ToolbarView(layout, page);
    } else {
      final StripList list = new StripList(layout, layers, service.menu, false);
      list.refresh();
      strips = list;
    }
    layout.handleSelectionOf(strips);
  }

  @Override
  public void handleMenu(final MenuItem item) {
    if (menu != null) {
      menu.buildMenu(item);
    }
  }

  @Override
  public boolean onAction(final int actionId, final Actor source) {
    return menu != null && menu.handleAction(actionId, source);
  }

  @Override
  public void unload() {
    unbind();
    if (layers != null) {
      layers.getActiveIndex().removeListener(this);
    }
    if (strips != null) {
      strips.dispose();
      strips = null;
    }
  }
}
