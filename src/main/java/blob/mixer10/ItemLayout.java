package blob.mixer10;

import blob.mixer34.ChangeListener;
import blob.mixer34.Node2;
import blob.mixer34.PathUtil;
import blob.abs.DockLayout;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.paramlisten.GuardedLogger;
import blob.fx4.ParamKeys;
import blob.rack2.Module;
import blob.rack2.Rack;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;

/** Shows the content layout for one rack module, with a channel group below it when there is room. */
public final class ItemLayout extends ActorPanel implements ChangeListener {

  /** Shared render resources; supply the layout factory. */
  protected final AssetRefs layoutHost;
  /** When true, new content layouts are activated and the channel group is neither bound nor shown. */
  public boolean locked = false;
  /** Rack holding the shown module. */
  private Rack<?> rack;
  /** Index of the shown module in the rack. */
  private int selectedIndex;
  private Model<Integer> selectedIndexValue;
  /** Expanded state passed on to every content layout. */
  private boolean collapsed;
  /// Watches the rack entry; stopped on dispose.
  private GuardedLogger selectionLabel;
  /** The content layout currently shown. */
  public ContentLayout currentLayout;
  /** Channel group shown below the content. */
  private final ChannelGroup itemFader = new ChannelGroup(screenMgr);
  /** Mixer passed to the content layouts and the channel group. */
  private final MixerBase<?> dataType;
  /** Rebuilds the content when the selection changes. */
  private final ItemChangeListener changeListener = new ItemChangeListener();

  public ItemLayout(ScreenManager screenManager, MixerBase<?> dataType) {
    super(screenManager);
    addChild(itemFader);
    layoutHost = new AssetRefs(screenManager);
    this.dataType = dataType;
  }

  public final void setCollapsed(boolean value) {
    collapsed = value;
    if (currentLayout == null) {
      return;
    }
    currentLayout.setExpanded(collapsed);
  }

  /** Binds the layout to a rack module and builds its content layout. */
  public final void bindItem(Rack<?> rack, int index, Model<Integer> selection) {
    this.rack = rack;
    selectedIndex = index;
    selectedIndexValue = selection;
    // A listener is added on every bindItem call; dispose removes only one of them.
    selection.addListener(changeListener);

    // The watcher is set on this rack entry's path, and its changes come back through
    // onValueChanged.
    selectionLabel = new GuardedLogger(
        PathUtil.join(rack.getPath(), ParamKeys.rackKey, Integer.valueOf(index)),
        this);
    selectionLabel.register(rack);

    if (!locked) {
      itemFader.loadItems(rack.banks[index], dataType);
    }
    // Builds the first content layout straight away instead of waiting for a change.
    onValueChanged(null, null, this);
    setVisible(true);
  }

  @Override
  public final void dispose() {
    super.dispose();
    if (selectionLabel != null) {
      selectionLabel.unregister();
      // Removed inside this check because selectedIndexValue is only set once bindItem has run.
      selectedIndexValue.removeListener(changeListener);
      // Cleared so that a selection change arriving after dispose is ignored by notifyChange.
      selectionLabel = null;
    }
  }

  @Override
  public final void onBoundsChanged() {
    // Skipped until there is a width, because onValueChanged calls this before the first layout.
    if (boundsWidth == 0) return;
    DockLayout row = new DockLayout(Metrics.padding);
    if (currentLayout != null) {
      row.center = currentLayout;
    }
    // Show the channel group at the bottom when unlocked and tall enough.
    if (!locked && itemFader.isVisible() && boundsHeight > Metrics.scale * 350.0f) {
      row.setBottom(itemFader);
    }
    row.build().layout(originX, originY, boundsWidth, boundsHeight);
  }

  @Override
  public final void onValueChanged(Node2 node, String change, Object data) {
    // Tear down the previous layout first.
    if (currentLayout != null) {
      // The old layout is disposed and removed before the new one is added, so at most one content
      // layout stays a child.
      currentLayout.fireListeners();
      currentLayout.dispose();
      children.remove(currentLayout);
    }

    Module module = rack.modules.get(selectedIndex);
    // Falls back to a device list when the factory has no layout for the module.
    ContentLayout layout = layoutHost.atlas.session.createLayoutFactory().createLayout(module, screenMgr);
    if (layout == null) {
      layout = new DeviceListPanel(screenMgr);
    }
    if (locked) {
      // This must run before bindContent, because activated decides whether the buses get bound.
      layout.onActivated();
    }
    layout.setExpanded(collapsed);
    // The current selection is used both as the slot's second argument and as the index passed to
    // the content.
    layout.bindContent(module, rack.createSlot(selectedIndex, selectedIndexValue.getValue()), selectedIndexValue.getValue(), dataType);
    currentLayout = layout;
    children.add(layout);
    onBoundsChanged();
  }

  /** Rebuilds the content layout when the selection changes, while the layout is bound. */
  final class ItemChangeListener implements DataListener {

    private void notifyChange(Object oldValue) {
      // A null watcher means the layout was never bound or has already been disposed, so no
      // rebuild is done.
      if (selectionLabel == null) return;
      onValueChanged(null, null, oldValue);
    }

    @Override
    public final void dataChanged(Object source, Object oldState) {
      Integer integer = (Integer) source;
      notifyChange(oldState);
    }
  }
}
