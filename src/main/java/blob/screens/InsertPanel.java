package blob.screens;

import blob.adapter2.DataAdapter;
import blob.mixer10.ItemLayout;
import blob.mixer13.InsertSlot;
import blob.mixer13.ParamKeys;
import blob.mixer34.BoundNode;
import blob.model3.Model;
import blob.rack2.Module;
import blob.screen.DesktopScreen;

/**
 * The insert screen (screen 68): the effect loaded in one insert of the channel at slotIndex,
 * shown with the rack view of the effects screen. The insert index is the screen's key, as the
 * channel diagram's insert tiles open it (setKeys); the screen closes when that insert holds no
 * effect.
 */
public class InsertPanel extends SlotPanel {
  /** Which of the channel's inserts the screen shows. */
  public int insertIndex;
  private final Model<Integer> fxPage = DataAdapter.of(0);
  private ItemLayout rackView;

  public InsertPanel(final DesktopScreen context, final int channel) {
    super(context, 68);
    this.slotIndex = channel;
  }

  @Override
  public void setKeys(final int... keys) {
    if (keys.length > 0) insertIndex = keys[0];
  }

  @Override
  public void onShow() {
    layout.showMessage("Insert " + (insertIndex + 1));
    final InsertSlot[] inserts = currentItem == null ? new InsertSlot[0] : currentItem.getInserts();
    final BoundNode<Module> loaded = mixer.effects == null || insertIndex >= inserts.length
        || inserts[insertIndex] == null ? null
        : inserts[insertIndex].getNode("fx").getParam(ParamKeys.RackParams.rack);
    if (loaded == null) {
      layout.close();
      return;
    }
    rackView = new ItemLayout(layout, mixer);
    rackView.bindItem(mixer.effects, loaded.node.rackNumber(), fxPage);
    layout.handleSelectionOf(rackView);
  }

  @Override
  public void onHide() {
    super.onHide();
    if (rackView != null) {
      rackView.dispose();
      rackView = null;
    }
  }
}
