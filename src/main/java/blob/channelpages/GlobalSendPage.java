package blob.channelpages;

import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.screens.SlotPanel;
import blob.sendeq.SendsPanel;
import blob.slider.BaseSlider;
import blob.slider.SplitSlider;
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
  /** The grid with the extra slots that configureView added; null while the screen is hidden. */
  private SendsPanel.SendsView sendsView;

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
    sendsView = new SendsPanel.SendsView(layout, sendsGrid);
    configureView(sendsView);
    sendsView.bind(currentItem, mixer);
    layout.handleSelectionOf(sendsView);
  }

  /** Lets a sends screen add slots under the send grid; the plain sends screen adds none. */
  public void configureView(final SendsPanel.SendsView view) {
    // The plain sends screen shows the grid alone.
  }

  @Override
  public void onHide() {
    super.onHide();
    if (sendsView != null) {
      // Disposes the grid and the slots with it.
      sendsView.dispose();
      sendsView = null;
      sendsGrid = null;
    }
  }

  @Override
  public BaseSlider create(final ScreenManager manager) {
    return new SplitSlider(manager);
  }
}
