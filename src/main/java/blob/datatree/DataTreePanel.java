/*
 * Shows the nodes under the selected track as an expandable list inside a vertical scroll pane.
 * The panel listens to the channel selection and asks DataTreeView to rebuild. The view makes one
 * DataTreeItem for each child of the track's root node, and each item builds items for its own
 * children. A leaf item listens to its node's default binding so its label shows the current
 * value. A click toggles expansion and sends refresh up the Refreshable parent chain to the view,
 * which lays the list out again.
 */
package blob.datatree;

import blob.ui.Metrics;
import blob.element.LayoutItem;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.LinearLayout;
import blob.abs.PaddedNode;
import blob.scene5.Actor;
import blob.clickable.ClickableWidget;
import blob.widget2.Label;
import blob.ui.tabs.LabelWidget;
import blob.scroll.ScrollPane;
import blob.scroll.ScrollPaneY;
import blob.afs.ProjectScreen;
import blob.timing2.SyncRunnable;
import blob.screen.DesktopScreen;
import blob.widget3.ActorPanel;
import blob.factory6.BaseComponent;
import blob.screen2.ScreenManager;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.track.Track;
import blob.mixer34.ChangeListener;
import blob.mixer34.Node2;
import blob.mixer34.RootNode;
import blob.ui.ClickListener;

import java.util.ArrayList;
import java.util.List;

public final class DataTreePanel extends BaseComponent implements DataListener {

  private DataTreeView tree;

  public DataTreePanel(DesktopScreen service) {
    super(service, -6);
  }

  @Override
  public final int getKind() {
    return 3;
  }

  @Override
  public final void load() {
    layout.showMessage("Data tree");
    tree = new DataTreeView(layout);
    layout.handleSelectionOf(tree);
    service.selection.channelSelection.addListener(this);
    // Fills the tree at once from the current selection; a null value leaves it empty.
    refreshTree(service.selection.channelSelection.getValue());
  }

  @Override
  public final void unload() {
    service.selection.channelSelection.removeListener(this);
  }

  private void refreshTree(Track track) {
    // A null track leaves the current tree as it is rather than clearing it.
    if (track == null) {
      return;
    }
    tree.dispose();
    tree.onSelected(track);
  }

  @Override
  public final void dataChanged(Object oldValue, Object newValue) {
    refreshTree((Track) oldValue);
  }

  static final class DataTreeView extends ActorPanel
      implements Refreshable, ChangeListener {

    private final ScrollPane scrollPane = new ScrollPaneY(screenMgr);
    private RootNode root;

    public DataTreeView(ScreenManager host) {
      super(host);
      addChild(scrollPane);
    }

    public final void onSelected(Track track) {
      // The track's host node becomes the root, and this view registers on it as the change
      // listener with "*" as the field argument.
      root = track.host;
      root.subscribe(this, "*");
      reload();
    }

    private void reload() {
      new SyncRunnable(
          () -> {
            scrollPane.clearSelection();
            for (Node2 element : root.getChildren()) {
              // Each root child becomes a depth-0 item whose parent is this view, so the refresh
              // chain of every item ends here.
              DataTreeItem item = new DataTreeItem(
                  screenMgr, this, 0);
              item.setNode(element);
              scrollPane.addChild(item);
            }
            if (boundsWidth > 0.0F) {
              onBoundsChanged();
            }
          }).runAndWait();
    }

    @Override
    public final void onValueChanged(Node2 node, String field,
        Object bindingPath) {
      // Any change under the root, for any node or field, rebuilds every item, so all expansion
      // state is lost.
      dispose();
      reload();
    }

    @Override
    public final void onBoundsChanged() {
      // Stacks the items with a gap of 7 spacing units and lays them out at the view's width with
      // a height of about 2.15e9, so the visible height does not cap the column. The scroll pane
      // is then fitted to the visible bounds.
      LinearLayout column = new ColumnLayout(0,
          Metrics.spacingUnit * 7.0F);
      column.crossSizeMode = 1;
      for (Actor child : scrollPane) {
        column.addChild(child);
      }
      column.build().layout(originX, originY, boundsWidth, 2.1474836E9F);
      scrollPane.layout(originX, originY, boundsWidth, boundsHeight);
    }

    @Override
    public final void refresh() {
      onBoundsChanged();
    }
  }

  static final class DataTreeItem extends ActorPanel
      implements ClickListener, Refreshable, DataListener<Object> {

    private final ClickableWidget<Label> label = new ClickableWidget<>(
        screenMgr,
        new Label(screenMgr, "", 1), 0);
    private final ClickableWidget<LabelWidget> expander = new ClickableWidget<>(
        screenMgr,
        new LabelWidget(screenMgr), 0);
    private final List<DataTreeItem> children = new ArrayList<>();
    private final int depth;
    /**
     * The enclosing item, or the DataTreeView for depth 0.
     */
    private final Refreshable parent;
    private boolean expanded = false;
    private Node2 node;
    private Model<Object> model;

    public DataTreeItem(ScreenManager host, Refreshable parent, int l) {
      super(host);
      depth = l;
      this.parent = parent;
      label.clickListener = this;
      expander.clickListener = this;
      expander.widget.setStyle(1);
      addChild(expander);
      addChild(label);
    }

    final void setNode(Node2 element) {
      node = element;
      removeChildren(children);
      children.clear();
      // A leaf hides the expander and shows its bound value; an inner node builds child items one
      // level deeper.
      if (element.getProperties().isLeaf()) {
        expander.setVisible(false);
        setListener(element.getDefaultBinding());
        updateLabel();
      } else {
        expander.setVisible(true);
        updateLabel();
        for (Node2 s : element.getChildren()) {
          DataTreeItem n = new DataTreeItem(
              screenMgr, this, depth + 1);
          // New children take the item's current expansion state.
          n.setVisible(expanded);
          n.setNode(s);
          children.add(n);
          addChild(n);
        }

      }
    }

    private void setListener(Model<Object> n) {
      // Drops the old model's listener first so an item listens to one model at most; a null model
      // only unsubscribes.
      unsubscribe();
      if (n == null) {
        return;
      }
      model = n;
      model.addListener(this);
    }

    @Override
    public final void dispose() {
      unsubscribe();
      super.dispose();
    }

    @Override
    public final void dataChanged(Object oldValue, Object newValue) {
      updateLabel();
    }

    private void unsubscribe() {
      if (model != null) {
        model.removeListener(this);
      }

    }

    private void updateLabel() {
      // For type T, name n and value 3 the label reads "T: n: 3"; without a model it reads "T: n".
      String text = node.getTypeName() + ": " + node.getName();
      if (model != null) {
        text = text + ": " + model.getValue();
      }
      label.widget.setText(text);
    }

    @Override
    public final LayoutItem createScene() {
      DockLayout dock = new DockLayout(0.0F);
      dock.setLeft(expander);
      dock.center = label;
      dock.build();
      dock.setPreferredHeight(Metrics.rowUnit * 0.7F);
      LinearLayout column = new ColumnLayout(0, 0.0F);
      column.crossSizeMode = 1;
      column.addChild(dock);
      if (expanded) {
        LinearLayout column2 = new ColumnLayout(0,
            Metrics.indentUnit * 7.0F);
        column2.crossSizeMode = 1;
        for (int i = 0; i < children.size(); i++) {
          column2.addChild(children.get(i));
        }
        column.addChild(column2.build());
      }
      PaddedNode padded = (new PaddedNode(column.build()))
          .setMargins(0.0F);
      // Each depth step adds 7 indent units, so depth 2 gets a left margin of 14 indent units.
      float indent = (float) depth * Metrics.indentUnit * 7.0F;
      PaddedNode paddedCopy = padded;
      padded.leftMargin = indent;
      return paddedCopy.build();
    }

    @Override
    public final void onClick(int index) {
      // Shows or hides every child to match, then sets expander style 0 when expanded and 1 when
      // collapsed.
      expanded = !expanded;
      for (DataTreeItem child : children) {
        child.setVisible(expanded);
      }
      expander.widget.setStyle(expanded ? 0 : 1);
      refresh();
    }

    @Override
    public final void refresh() {
      // Clears this item's scene and preferred size, then passes refresh up until DataTreeView
      // lays out the list again.
      scene = null;
      setPreferredSize(0.0F, 0.0F);
      parent.refresh();
    }
  }

  interface Refreshable {
    void refresh();
  }
}
