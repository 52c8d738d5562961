/*
 * Edits the scope bitmasks of a SceneState: one overall mask, shown through ScopeMenu and bound to
 * allState, and one mask per entry, shown as rows of a SelectionView. The view's columns are the
 * channel types from ChannelRegistry, and each carries its bit in a ScopeItem. Each row's
 * ScopeRowAdapter draws the cells whose bit is set and toggles a bit when clicked. All edits stay
 * in local models until the action button copies them into scopeRef and then calls onClick.
 */
package blob.scene;

import blob.app2.App;
import blob.common.Pair;
import blob.buttons.ActionButton;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.renderer.BatchRenderer;
import blob.console7.MixerTabs;
import blob.icons.Icons;
import blob.widget2.Label;
import blob.abs.DockLayout;
import blob.theme4.ScopeLibrary;
import blob.menu3.MenuItem;
import blob.popup.AbstractPopup;
import blob.props.SimpleProperty;
import blob.scene4.SceneState;
import blob.channel14.ChannelEntry;
import blob.channel14.ChannelRegistry;
import blob.model3.Model;
import blob.selection.TreeHit;
import blob.selection.TreeNode;
import blob.selection.TreeItem;
import blob.selection.SelectionItem;
import blob.selection.Sections;
import blob.selection.SelectionView;
import blob.selection.SelectableList;
import blob.tree.TreeView;
import blob.screen2.ScreenManager;
import blob.util.Action;
import blob.util.BitUtils;

import java.util.ArrayList;
import java.util.List;

public final class ScopeEditor extends AbstractPopup {
    private final Model<Integer> allState;
    /**
     * Index-aligned with scopeRef.entries; each model starts from that entry's scope mask.
     */
    private final List<Model<Integer>> targetStates;
    private final ScopeLibrary.ScopeMenu scopeList;
    private final SelectionView<ScopeItem> scopeTable;
    private final ActionButton actionButton;

    @Override
    public final float contentHeightFor(final float widthHint, final float heightHint) {
        return heightHint;
    }

    @Override
    public final float contentWidthFor(final float widthHint) {
        // The width is fixed at 15 row heights, whatever width is offered.
        return Metrics.rowHeight * 15.0f;
    }

    @Override
    public final void fillMenu(final MenuItem menu) {
        menu.addItem(0, "All", Icons.DEFAULT, 0);
        menu.addItem(1, "None", Icons.DEFAULT, 0);
    }

    public ScopeEditor(final ScreenManager c, final SceneState scopeRef, final String titleText, final ClickListener onClick) {
        super(c);
        this.allState = SimpleProperty.create(0);
        this.targetStates = new ArrayList<>();
        this.setTitle("Edit scope");
        this.actionButton = new ActionButton(c,
                titleText, 0);
        // The view gets one row per state entry, and each column header is a Label built from the
        // node's label.
        this.scopeTable = new SelectionView<>(c, scopeRef.entries.size(), (c2, node) -> new Label(c2, node.label));
        this.scopeTable.setLabels("Scopes", "Targets");
        final List scopeIds = ChannelRegistry.createChannelTypes();
        final Sections DI = new Sections<>();
        final TreeNode category = new TreeNode<>();
        DI.list.add(category);
        category.title = "Scopes";
        // Each channel type becomes one column, and its ScopeItem holds the bit number from
        // getValue. All columns sit under a single "Scopes" section, which ScopeRowAdapter reads
        // as section 0.
        for (final ChannelEntry branch : (List<ChannelEntry>) scopeIds) {
            final TreeItem item = new TreeItem<>();
            item.data = new ScopeItem(branch.getValue());
            item.label = branch.getName();
            category.children.add(item);
        }
        this.scopeTable.beginUpdate();
        this.scopeTable.setSections(DI);
        this.scopeTable.endUpdate();
        final List<String> scopeData = new ArrayList<>();
        final List<SelectionItem<ScopeItem>> adapters = new ArrayList<>();
        for (final SceneState.StateEntry s : scopeRef.entries) {
            final SimpleProperty stateRef = SimpleProperty.create(s.scope);
            this.targetStates.add(stateRef);
            adapters.add(new ScopeRowAdapter(stateRef));
            scopeData.add(s.name);
        }
        this.scopeTable.setItems(adapters);
        this.scopeTable.setItemNames(scopeData);
        this.addChild(this.scopeTable);
        final List presets = MixerTabs.createTabs();
        this.scopeList = new ScopeLibrary.ScopeMenu(c, presets, this.allState);
        this.addChild(this.scopeList);
        this.addChild(this.actionButton);
        this.allState.setValue(scopeRef.scope, this);
        // Writes back only on click: first the overall scope, then each entry's, and only then
        // onClick, so the callback sees the updated state.
        this.actionButton.clickListener = t -> {
            scopeRef.scope = this.allState.getValue().intValue();
            for (int i = 0; i < scopeRef.entries.size(); ++i) {
                scopeRef.entries.get(i).scope = this.targetStates.get(i).getValue().intValue();
            }
            onClick.onClick(t);
            this.requestFocus();
        };
    }

    @Override
    public final void layoutContent(final float positionX, final float positionY, final float arc, final float focusX) {
        final DockLayout layout = new DockLayout(Metrics.gap);
        this.scopeList.setPreferredWidth(Metrics.columnWidth * 2.0f);
        layout.setLeft(this.scopeList);
        layout.center = this.scopeTable;
        layout.setBottom(this.actionButton);
        layout.layout(positionX, positionY, arc, focusX);
    }

    @Override
    public final void menuItemSelected(final int item, final blob.scene5.Actor app) {
        if (item == 0) {
            // "All" writes -1, which has every bit of an int set; "None" writes 0, which clears
            // them all.
            this.allState.setValue(-1, this);
            for (final Model<Integer> s : this.targetStates) {
                s.setValue(-1, this);
            }
        } else if (item == 1) {
            this.allState.setValue(0, this);
            for (final Model<Integer> s : this.targetStates) {
                s.setValue(0, this);
            }
        }
    }

    /**
     * Holds a bit position, not a mask; onSelected shifts 1 by it.
     */
    static final class ScopeItem {
        public final int bit;

        ScopeItem(final int bit) {
            this.bit = bit;
        }
    }

    static final class ScopeRowAdapter implements SelectionItem<ScopeItem> {
        private Sections<ScopeItem> model;
        private final Model<Integer> state;
        private List<TreeItem<ScopeItem>> rows;

        public ScopeRowAdapter(final SimpleProperty stateRef) {
            this.state = stateRef;
        }

        @Override
        public final void setSections(final Sections<ScopeItem> treeModel) {
            this.model = treeModel;
            // The rows are the columns of section 0. This must run before draw or onSelected,
            // which both read these fields.
            this.rows = treeModel.list.get(0).children;
        }

        /**
         * Draws only the cells of columns whose bit is set in this row's mask.
         */
        @Override
        public final void draw(final BatchRenderer drawArgs, final SelectableList<ScopeItem> tree, final int viewBottom) {
            final int targetId = this.state.getValue().intValue();
            final TreeNode folder = this.model.list.get(0);
            for (int i = 0; i < this.rows.size(); ++i) {
                if (BitUtils.isBitSet(targetId, this.rows.get(i).data.bit)) {
                    tree.drawCell(drawArgs, folder, i, viewBottom);
                }
            }
        }

        @Override
        public final void onSelected(final TreeHit<ScopeItem> treeScrollPanel) {
            // For a mask of 5 (bits 0 and 2), selecting bit 1 gives 7, and selecting bit 2 gives
            // 1.
            final int idx = treeScrollPanel.item.data.bit;
            final int targetId = this.state.getValue().intValue();
            int newId;
            // Toggle this scope's bit in the target mask
            if (BitUtils.isBitSet(targetId, idx)) {
                newId = (targetId & ~(1 << idx));
            } else {
                newId = (targetId | 1 << idx);
            }
            this.state.setValue(newId, this);
        }

        @Override
        public final void showLabel(final ScreenManager parent, final TreeHit<ScopeItem> item, final String title) {
        }

        @Override
        public final Pair<TreeNode<ScopeItem>, TreeItem<ScopeItem>> getPair() {
            return null;
        }

        @Override
        public final void onRange(final ScreenManager parent, final SelectableList.Range<ScopeItem> value, final Action closer) {
            // Applies every change in the range in order, then runs the closer.
            for (final TreeView.Change kv : value.changes) {
                kv.target.apply(kv.value);
            }
            closer.exec();
        }

        @Override
        public final void dispose() {
        }
    }
}
