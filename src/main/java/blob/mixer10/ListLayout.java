package blob.mixer10;

import blob.choice.Holder;
import blob.ui.tabs.TabBar;
import blob.ui.tabs.TabItem;
import blob.abs.BaseLayout;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.LinearLayout;
import blob.abs.LinearLayout2;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.rack.RackOverviewPage;
import blob.fx2.EffectPanelBase;
import blob.rack2.Module;
import blob.rack2.Rack;
import blob.screen2.ScreenManager;
import blob.scroll.ScrollPane;
import blob.scroll.ScrollPaneY;
import blob.timing2.SyncRunnable;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;

import java.util.ArrayList;
import java.util.List;

/** Lists the modules of the selected bank as item panels, with tabs for choosing the bank. */
public class ListLayout extends ActorPanel implements DataListener {

  /** Rack taken from the mixer; supplies labels, bank modules and slots. */
  protected Rack<?> source;
  /** Passed to every item panel. */
  private ClickListener layoutState;
  /** Scroll pane holding the item panels. */
  private final ScrollPane scrollPane = new ScrollPaneY(screenMgr);
  /** Rendered item panels — one per module; cleared and repopulated on every refresh. */
  private final List<EffectPanelBase> itemViews = new ArrayList<>();
  /** Tabs for choosing the bank; hidden when the rack has no labels. */
  private final TabBar listControl = new TabBar(screenMgr);
  /** Column setting from the shared resources; 1 selects the split layout. */
  private final int columnCount;

  public ListLayout(ScreenManager screenManager) {
    super(screenManager);
    // Read once at construction; later settings changes have no effect on this instance.
    columnCount = new AssetRefs(screenManager).sounds.platform.userAppSettings.getFxOrient();
    addChild(listControl);
    addChild(scrollPane);
  }

  /** Binds the view to the mixer's rack and to the bank selection model. */
  public final void bindSource(MixerBase mixer, RackOverviewPage overview, Model selection) {
    this.source = mixer.effects;
    if (source == null) {
      return;
    }
    this.layoutState = overview;
    itemViews.clear();
    scrollPane.clearSelection();
    // One tab per label; hide the tabs when there are none.
    List labels = source.getLabels();
    if (labels.isEmpty()) {
      listControl.setVisible(false);
    } else {
      TabItem[] items = new TabItem[labels.size()];
      for (int i = 0; i < labels.size(); i++) {
        Holder value = (Holder) labels.get(i);
        items[i] = new TabItem(value.index, (String) value.get());
      }
      listControl.setTabs(items);
      listControl.setSelectionModel(selection);
    }
    // The listener is added on every bindSource call, so binding more than once makes each
    // selection change trigger more than one refresh.
    selection.addListener(this);
    refreshItems((Integer) selection.getValue());
  }

  /** Rebuilds the item panels for the selected bank in a sync task. */
  private void refreshItems(Integer selection) {
    // The panels are rebuilt on the main thread; scrollPane.clearSelection leaves the old panels
    // as children of the scroll pane.
    new SyncRunnable(() -> {
      scrollPane.clearSelection();
      itemViews.clear();
      for (Module module : source.getBankModules(selection)) {
        final int rackNumber = module.rackNumber();
        EffectPanelBase.SingleEffect item = createItemView();
        item.configure(source.createSlot(rackNumber, 0), layoutState);
        itemViews.add(item);
        scrollPane.addChild(item);
      }
      // Layout is skipped until bounds are known; the first bounds change lays out the rebuilt
      // panels.
      if (boundsWidth > 0) {
        onBoundsChanged();
      }
    }).runOnMainThread();
  }

  protected EffectPanelBase.SingleEffect createItemView() {
    return new EffectPanelBase.SingleEffect(screenMgr);
  }

  @Override
  public void onBoundsChanged() {
    if (layoutSelector().portrait) {
      layoutCompact();
      return;
    }
    layoutItems();
  }

  /** Tabs at the top, item panels in split or paired rows below. */
  private void layoutItems() {
    BaseLayout items;
    if (columnCount == 1) {
      items = buildSplitRows();
    } else {
      items = buildPairRows();
    }
    DockLayout row = new DockLayout(0);
    if (listControl.isVisible()) {
      listControl.setTabHeight(boundsWidth);
      row.setTop(listControl);
    }
    // Laid out with an unbounded height, 2147483647 or Integer.MAX_VALUE, so the scroll pane can
    // measure the full content.
    items.build().layout(originX, computeScrollOffset(), boundsWidth, 2147483647);
    row.center = scrollPane;
    row.build().layout(originX, originY, boundsWidth, boundsHeight);
  }

  /** Tabs at the top, item panels in a single column below. */
  private void layoutCompact() {
    DockLayout row = new DockLayout(0);
    if (listControl.isVisible()) {
      row.setTop(listControl);
    }
    LinearLayout column = new ColumnLayout(0, Metrics.padding * 2f);
    column.crossSizeMode = 1;
    for (EffectPanelBase item : itemViews) {
      column.addChild(item);
    }
    // The compact layout caps the height at 10000 instead of the maximum used in layoutItems.
    column.build().layout(originX, computeScrollOffset(), boundsWidth, 10000);
    row.center = scrollPane;
    row.build().layout(originX, originY, boundsWidth, boundsHeight);
  }

  /** Calculates the top offset depending on whether the tabs are visible. */
  private float computeScrollOffset() {
    return (listControl.isVisible() ? listControl.getPreferredSize().y : 0) + originY;
  }

  /** Lays the item panels out two per row. */
  private ColumnLayout buildPairRows() {
    ColumnLayout column = new ColumnLayout(0, Metrics.padding * 2f);

    // Two panels are read on each pass; with an odd count, the last panel takes a row alone.
    for (int i = 0; i < itemViews.size(); ) {
      LinearLayout2 row = new LinearLayout2(1);
      row.gap = Metrics.padding;

      row.addWeightedChild(itemViews.get(i++), 1f);
      if (i < itemViews.size()) {
        row.addWeightedChild(itemViews.get(i++), 1f);
      }

      row.build();
      column.addChild(row);
    }
    return column;
  }

  /** Splits the item panels in two: the first half goes to the left column and the rest to the right column. */
  private LinearLayout2 buildSplitRows() {
    LinearLayout2 row = new LinearLayout2(1);
    row.gap = Metrics.padding * 4f;
    // Integer division, so an odd count puts the extra panel in the right column; 5 panels become
    // 2 on the left and 3 on the right.
    int half = (itemViews.size() / 2);

    // Left column
    {
      LinearLayout column = new ColumnLayout(0, Metrics.padding);
      column.crossSizeMode = 1;
      for (int i = 0; i < half; i++) {
        column.addChild(itemViews.get(i));
      }
      row.addWeightedChild(column.build(), 1f);
    }

    // Right column
    {
      LinearLayout column = new ColumnLayout(0, Metrics.padding);
      column.crossSizeMode = 1;
      for (int i = half; i < itemViews.size(); i++) {
        column.addChild(itemViews.get(i));
      }
      row.addWeightedChild(column.build(), 1f);
    }
    return row;
  }

  @Override
  public void dataChanged(Object source, Object oldState) {
    refreshItems((Integer) source);
  }
}
