/*
 * Shows the RF channels of the network model as a sortable, scrollable grid of rows, with menu
 * actions to sort, open and set up. load builds a DeviceList and binds it to the model, and unload
 * disposes it. The list listens to the model's channel list and posts each row change to the main
 * thread through SyncRunnable. The sort choice is stored in the model's settings.sortMode: the low
 * bits pick the criterion, and bit 24 (0x1000000) flags descending order. The page's onAction
 * writes this field, and DeviceList.sortRows reads it and re-sorts the rows.
 */
package blob.rf;

import blob.ui.Metrics;
import blob.abs.AlignedLayout;
import blob.abs.FlowLayout;
import blob.codec.CaesarCipher;
import blob.buttons.ToggleButton;
import blob.widget3.ActorPanel;
import blob.factory6.BaseComponent;
import blob.screen2.ScreenManager;
import blob.atlas.PathPrefix;
import blob.menu3.MenuItem;
import blob.rfdevice.Channel;
import blob.rfdevice.RfDeviceManager;
import blob.indicator.RfScreen;
import blob.afs.ProjectScreen;
import blob.screen.DesktopScreen;
import blob.util.BitUtils;
import blob.util.StringUtils;
import blob.anm.MessagePopups;
import blob.popup.OptionPopup;
import blob.scroll.ScrollPane;
import blob.scroll.ScrollPaneY;
import blob.scene5.Actor;
import blob.timing2.SyncRunnable;
import blob.model3.ListChangeListener;
import blob.model3.ObservableList;
import blob.choice.Holder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class RfDevicesPage extends BaseComponent {
  // Instance variables
  private DeviceList list;
  /**
   * Taken from service.network on each load; it stays null when the service has no network model.
   */
  private RfDeviceManager rfModel;

  // Constructor
  public RfDevicesPage(DesktopScreen desktop) {
    super(desktop, 80);
  }

  @Override
  public final void load() {
    layout.showMessage("RF Devices");
    layout.showWarning("");
    rfModel = service.network;
    // Without a model the page goes back before any list exists, so list stays null and unload
    // skips dispose.
    if (rfModel == null) {
      layout.navigateBack();
      return;
    }
    // Check if RF license is enabled
    boolean trial = context.createView().supportsName(CaesarCipher.shift("vj", -4));
    // Create device list
    list = new DeviceList(layout);
    // Bind list to the RF model
    list.bindModel(rfModel, trial);
    // Set as content
    layout.handleSelectionOf(list);
  }

  @Override
  public final void unload() {
    if (list != null) {
      list.dispose();
    }
  }

  @Override
  public final void handleMenu(MenuItem menu) {
    // The item ids 2, 1 and 0 are the action codes that onAction handles.
    menu.addItem(2, "Sort", PathPrefix.PREFIX, 0);
    menu.addItem(1, "Open", "folder", 0);
    menu.addItem(0, "Setup", "gear", 0);
  }

  @Override
  public final boolean onAction(int action, Actor view) {
    if (action == 2) {
      Holder[] options = {Holder.of("RF Channel Name", 0), Holder.of("RF Channel Number", 4),
              Holder.of("Frequency", 2), Holder.of("Device Name", 1), Holder.of("Device Hostname", 3)};
      OptionPopup popup = new OptionPopup(layout, "Sort", options, selectedIndex -> {
        // Bit 24 of the sort mode holds the direction flag
        int sort = rfModel.settings.sortMode & 0xfeffffff;
        // Choosing the current criterion again flips bit 24 and keeps the criterion; for example
        // 0x1000002 becomes 2, and 2 becomes 0x1000002.
        if (selectedIndex == sort) {
          if (BitUtils.isBitSet(rfModel.settings.sortMode, 24)) {
            rfModel.settings.sortMode = sort;
            list.sortRows();
          } else {
            rfModel.settings.sortMode = sort | 0x1000000;
            list.sortRows();
          }
        } else {
          // A different criterion is stored without bit 24, so a new criterion always starts in
          // ascending order.
          rfModel.settings.sortMode = selectedIndex;
          list.sortRows();
        }
      });
      popup.content.setItems(options);
      // The direction bit is masked off so the popup highlights only the current criterion.
      popup.selectIndex(rfModel.settings.sortMode & 0xfeffffff);
      popup.show();
      return true;
    }
    if (action == 0) {
      // Screen 78 is also the target of the empty-list hint in DeviceList.
      layout.setScreen(layout.getScreen(78));
      return true;
    }
    if (action == 1) {
      RfDevicesScreen.registerScopes(layout, service);
      return true;
    }
    return false;
  }

  // Device list
  static final class DeviceList extends ActorPanel implements ListChangeListener {
    // Final fields
    private final List<RfScreen> rows;
    /**
     * Scroll pane that holds the rows; rows is kept in step with its children so they can be
     * sorted and laid out in order.
     */
    private final ScrollPane circle;
    // Instance fields
    private RfDeviceManager model;
    /**
     * Created only when the channel list is empty at bind time.
     */
    private ToggleButton addHint;
    /**
     * Created only when bindModel is called with trial false.
     */
    private MessagePopups.ToastPanel licenseBanner;

    public DeviceList(ScreenManager ui) {
      super(ui);
      rows = new ArrayList<>();
      circle = new ScrollPaneY(screenMgr);
      addChild(circle);
    }

    // Binds the list to model
    public final void bindModel(RfDeviceManager model, boolean trial) {
      this.model = model;
      // Holding the channel list's lock over registration and the first pass means a thread that
      // also locks the list cannot add a channel between the two steps.
      synchronized (model.channels) {
        model.channels.addChangeListener(this);
        for (Channel c : model.channels) {
          drawSelf(c);
        }
        // Sort list
        new SyncRunnable(this::sortRows).runOnMainThread();
        // Show 'Add' if there are no devices
        if (model.channels.isEmpty()) {
          // The hint is added on the main thread, like the rows, and opens the same setup screen
          // as the page's Setup action.
          new SyncRunnable(() -> {
            addHint = new ToggleButton(screenMgr, "Add RF devices");
            addHint.onClickListener = ignore -> screenMgr.setScreen(screenMgr.getScreen(78));
            addChild(addHint);
          }).runOnMainThread();
        }
      }
      // Check if license is present
      if (!trial) {
        // The trial flag from load decides this; a false value shows the missing-license banner.
        licenseBanner = new MessagePopups.ToastPanel(screenMgr, "RF license missing, will deactivate after 10min");
        addChild(licenseBanner);
      }
    }

    @Override
    public final void dispose() {
      // The list stops receiving change events after this, so a later channel change will not post
      // row tasks for a disposed panel.
      super.dispose();
      // Unbind list
      model.channels.removeChangeListener(this);
    }

    // Sorts rows
    public final void sortRows() {
      // Create comparator
      Comparator<RfScreen> c;
      // Example: 0x1000001 sets reverse, and masking leaves 1, so rows sort by device name in
      // descending order.
      int sortMode = this.model.settings.sortMode;
      boolean reverse = BitUtils.isBitSet(sortMode, 24);
      sortMode = sortMode & 0xfeffffff;
      if (sortMode == 1) {
        c = new DeviceComparator() {
          @Override
          protected int compareDevices(Channel a, Channel b) {
            return a.device.name.getValue().compareToIgnoreCase(b.device.name.getValue());
          }
        };
      } else if (sortMode == 4) {
        c = new DeviceComparator() {
          @Override
          protected int compareDevices(Channel a, Channel b) {
            // Plain subtraction of the two states gives the sign of the ordering.
            return a.state - b.state;
          }
        };
      } else if (sortMode == 3) {
        c = new DeviceComparator() {
          @Override
          protected int compareDevices(Channel a, Channel b) {
            return StringUtils.compareNullable(a.device.settings.deviceId, b.device.settings.deviceId, true);
          }
        };
      } else if (sortMode == 2) {
        c = new DeviceComparator() {
          @Override
          protected int compareDevices(Channel a, Channel b) {
            // Float.compare gives a total order, so NaN frequencies do not break the sort
            // contract.
            return Float.compare(a.frequency.getValue().floatValue(), b.frequency.getValue().floatValue());
          }
        };
      } else {
        c = new DeviceComparator() {
          @Override
          protected int compareDevices(Channel a, Channel b) {
            return a.label.getValue().compareToIgnoreCase(b.label.getValue());
          }
        };
      }
      // Sort direction rule: when bit 24 is clear, rows come out in ascending order. When the bit
      // is set, the comparator is inverted, so they come out in descending order.
      if (reverse) {
        // Reversal also moves rows without a model from first to last.
        c = Collections.reverseOrder(c);
      }
      // Sort
      Collections.sort(rows, c);
      // Layout
      if (boundsWidth > 0) onBoundsChanged();
    }

    @Override
    public final void onBoundsChanged() {
      FlowLayout flow = new FlowLayout(2);
      for (RfScreen r : rows) {
        flow.addChild(r);
      }
      // The very large height leaves the flow effectively unbounded vertically, and the scroll
      // pane then clips it to the real bounds.
      flow.build().layout(originX, originY, boundsWidth, 2.1474836E09F);
      circle.layout(originX, originY, boundsWidth, boundsHeight);
      if (addHint != null) {
        // The hint's width is fixed at twice Metrics.baseSize before it is laid out over the whole
        // panel.
        addHint.setPreferredWidth(Metrics.baseSize * 2f);
        new AlignedLayout(addHint).build().layout(originX, originY, boundsWidth, boundsHeight);
      }
      if (licenseBanner != null) {
        // The banner is laid out at (0, 0) rather than at the panel's origin.
        licenseBanner.layout(0f, 0f, boundsWidth, boundsHeight);
      }
    }

    // Adds a new device
    private void addRow(Channel channel) {
      new SyncRunnable(() -> {
        // The row is created, bound and attached on the main thread, so rows is only changed
        // there.
        RfScreen model = new RfScreen(screenMgr);
        model.bindModel(channel);
        rows.add(model);
        circle.addChild(model);
        // Layout waits until the panel has a width; until then, the next bounds change lays out
        // all rows.
        if (boundsWidth > 0) onBoundsChanged();
      }).runOnMainThread();
    }

    // Removes a device
    private void removeRow(Channel channel) {
      new SyncRunnable(() -> {
        // Rows are matched by identity with the channel, and the break stops the loop right after
        // the removal so the modified list is not iterated further.
        for (RfScreen row : rows) {
          if (row.model == channel) {
            rows.remove(row);
            circle.removeChild(row);
            break;
          }
        }
      }).runOnMainThread();
    }

    /**
     * Returns false in both branches, and onItemAdded passes this value back to the observable
     * list.
     */
    private boolean drawSelf(Channel channel) {
      // Ignore null values
      if (channel == null) {
        return false;
      }
      // Add row
      addRow(channel);
      return false;
    }

    private void updateRow(Channel oldChannel, Channel newChannel) {
      for (RfScreen row : rows) {
        // Every row bound to the old channel identity is rebound in place on the main thread, and
        // it keeps its position until the next sort.
        if (row.model == oldChannel) {
          new SyncRunnable(() -> {
            row.dispose();
            row.bindModel(newChannel);
          }).runOnMainThread();
        }
      }
    }

    private void onDeviceRemoved(Channel channel) {
      // Ignore null values
      if (channel == null) {
        return;
      }
      removeRow(channel);
    }

    @Override
    public final void onItemRemoved(Object item, ObservableList list, int index, int size) {
      // Assumes the observed list holds only Channel items; any other type throws
      // ClassCastException.
      onDeviceRemoved((Channel) item);
    }

    @Override
    public final void onItemChanged(Object previous, Object current, ObservableList list, int index) {
      updateRow((Channel) previous, (Channel) current);
    }

    @Override
    public final boolean onItemAdded(Object item, ObservableList list, int index, int size) {
      return drawSelf((Channel) item);
    }

    /**
     * Raw Comparator over RfScreen rows; it deals with rows that have no model and leaves the
     * per-property comparison to each sort criterion.
     */
    abstract static class DeviceComparator implements Comparator {

      // Compares two panels
      private int compareRows(RfScreen a, RfScreen b) {
        // Rows without a model sort first
        if (a.model == null && b.model == null) {
          return 0;
        } else if (a.model == null) {
          // Example: a row without a model against one with a model gives -1, so it sorts first in
          // ascending order.
          return -1;
        } else if (b.model == null) {
          return 1;
        }
        // Compare by property
        return compareDevices(a.model, b.model);
      }

      // Compare property
      protected abstract int compareDevices(Channel a, Channel b);

      @Override
      public int compare(Object a, Object b) {
        return compareRows((RfScreen) a, (RfScreen) b);
      }
    }
  }
}
