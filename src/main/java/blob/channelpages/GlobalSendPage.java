package blob.channelpages;

import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.screens.SlotPanel;
import blob.slider.BaseSlider;
import blob.widget.ItemGrid;

/**
 * The sends screen (screen 13): a grid with one slider per active send of the channel at
 * slotIndex. The grid is built when the screen is shown and disposed when it goes away, so each
 * visit reads the channel's sends again. The send grids on the strips open it on a chosen channel
 * and send (slotIndex, selectedSend).
 */
public class GlobalSendPage extends SlotPanel implements ItemGrid.ItemFactory {
  /** The send that was picked when the screen was opened from a send grid. */
  public int selectedSend;
  private ItemGrid sendsGrid;

  public GlobalSendPage(final DesktopScreen context, final int channel) {
    super(context, 13);
    this.slotIndex = channel;
  }

  @Override
  public void onShow() {
    layout.showMessage("Sends");
    sendsGrid = new ItemGrid(layout, this);
    sendsGrid.expanded = true;
    // A channel without sends leaves the grid hidden (ItemGrid.populate).
    if (currentItem != null) {
      sendsGrid.populate(currentItem, mixer);
    } else {
      sendsGrid.setVisible(false);
    }
    layout.handleSelectionOf(sendsGrid);
  }

  @Override
  public void onHide() {
    super.onHide();
    if (sendsGrid != null) {
      sendsGrid.dispose();
      sendsGrid = null;
    }
  }

  @Override
  public BaseSlider create(final ScreenManager manager) {
    return new BaseSlider(manager);
  }
}
