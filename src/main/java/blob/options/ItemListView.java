/*
 * Builds an options form from a Control. load snapshots the control's settings into a JSON object
 * and turns each result node into a card, and dispose loads the possibly edited snapshot back into
 * the control. A node becomes a text field, a boolean toggle, or a GroupView, which shows a
 * selectable list of child nodes and opens a nested GroupView for a child with its own children.
 * Picking an entry stores its value in the shared snapshot and calls the host through Lifecycle:
 * deactivate recomputes card visibility from the snapshot, and activate rebuilds the layout.
 */
package blob.options;

import blob.adapter2.DataAdapter;
import blob.anim.Button;
import blob.buttons.ActionButton;
import blob.buttons.ToggleButton;
import blob.control4.Annotations;
import blob.control4.Control;
import blob.settings3.ItemList;
import blob.controls.TextInputDialog;
import blob.geom.Vector2;
import blob.popup.HelpFactory;
import blob.devson.JsonObject;
import blob.element.LayoutItem;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.menu.MenuNode;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.pref.DefaultBooleanPref;
import blob.pref.StringPref;
import blob.renderer.BatchRenderer;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.ui.tabs.TabArrow;
import blob.timing2.SyncRunnable;
import blob.tree.SelectableList;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget3.ActorGroup;
import blob.widget3.ActorPanel;

import java.util.Iterator;
import java.util.Stack;

public final class ItemListView extends ActorGroup<ItemListView.ItemCard>
        implements Lifecycle {
    /**
     * Working copy of the control's settings; every preference, group and visibility rule reads or
     * writes this object.
     */
    private JsonObject key;
    private Control dataSource;

    public ItemListView(ScreenManager manager) {
        super(manager);
    }

    public final void load(Control control,
            @Annotations.Tagged int[] flags) {
        dataSource = control;
        // The snapshot is taken before createResults, and dispose loads it back into the control.
        key = control.save();
        ItemList results;
        // Flags are applied to every node before any card is built; card creation is then posted
        // to the main thread.
        for(Iterator iterator = (results = control.createResults()).items.iterator(); iterator.hasNext();) {
            MenuNode node = (MenuNode) iterator.next();
            node.applyFlags(flags);
            node.prepare();
        }
        new SyncRunnable(() -> populate(results))
                .runOnMainThread();
    }

    @Override
    public final void dispose() {
        super.dispose();
        if (dataSource != null) {
            // Writing the snapshot back is skipped if load was never called.
            dataSource.load(key, false);
        }
        new SyncRunnable(() -> removeChildren(children))
                .runOnMainThread();
    }

    private void populate(ItemList<MenuNode> results) {
        for (MenuNode node : results.items) {
            // A node with children, or with counter 4, becomes a group; otherwise counter 3 gives
            // a text field, counter 0 a toggle, and any other counter adds no card. For example, a
            // childless node with counter 4 still becomes a group whose list is empty.
            if((node.children.isEmpty() &&
                    node.counter != 4) == false) {
                addGroup(node);
                continue;
            }
            if (node.counter == 3) {
                onSelected(node);
                continue;
            }
            if (node.counter == 0) {
                addOptionItem(node);
            }
        }
        // deactivate runs once after all cards exist so their initial visibility follows the
        // snapshot; rebuilding the scene is skipped while the width is still zero.
        deactivate();
        clearScene();
        if (boundsWidth > 0.0F) {
            resetScene();
        }
    }

    private void onSelected(MenuNode node) {
        final TextInputDialog dialog;
        (dialog = new TextInputDialog(screenMgr, node.title))
                .setPreferredWidth(Metrics.unitWidth * 2.0F);
        // The field edits the node's key inside the snapshot, with an empty string as its default.
        dialog.bindTo(new StringPref(node.key, key, ""));
        addCard(dialog, node);
    }

    private void addOptionItem(MenuNode node) {
        ToggleButton toggle;
        (toggle = new ToggleButton.TextToggle(screenMgr, node.title))
                .setPreferredWidth(Metrics.unitWidth * 2.0F);
        // Bound to the node's key in the same snapshot, defaulting to false.
        toggle.bind(new DefaultBooleanPref(node.key,
                key, false));
        addCard(toggle, node);
    }

    private void addGroup(MenuNode node) {
        // refresh reapplies a choice already stored in the snapshot before the card is added.
        GroupView group;
        (group = new GroupView(screenMgr, node,
                key, this)).refresh();
        addCard(group, node);
    }

    private void addCard(Actor content, MenuNode node) {
        // The card adds its own three children first, so the content lands at index 3, which
        // ItemCard.getScene relies on.
        ItemCard card;
        (card = new ItemCard(screenMgr, node))
                .addChild(content);
        addChild(card);
    }

    @Override
    public final void activate() {
        // GroupView calls this when its nested groups change; relayout happens only once the view
        // has a width.
        if (boundsWidth > 0.0F) {
            resetScene();
        }
    }

    @Override
    public final void deactivate() {
        // Cards without a visibility rule keep their current visibility; the others are shown or
        // hidden by evaluating the rule against the snapshot, so a stored group choice can reveal
        // or hide other cards.
        for (ItemCard card : children) {
            if(card.item.visibility != null) {
                card.setVisible(
                        card.item.visibility
                                .get(key).booleanValue());
            }
        }
    }

    @Override
    public final LayoutItem getScene() {
        // Cards are placed in order in a horizontal layout that is built fresh on each call.
        final LinearLayout layout;
        (layout = new HorizontalLayout(4,
                Metrics.padding)).crossAlign = 1;
        for(Actor child : children) {
            layout.addChild(child);
        }
        return layout.build();
    }

    // Toggle button with an arrow, used for entries that open a nested group
    static final class HeaderItem extends ToggleButton {
        /**
         * Arrow drawn at the right edge to mark that choosing this entry opens a nested group.
         */
        private final TabArrow bar =
                new TabArrow(screenMgr, 1);

        public HeaderItem(ScreenManager manager,
                String title) {
            super(manager, title);
        }

        @Override
        public final void onBoundsChanged() {
            super.onBoundsChanged();
            final float width;
            // The arrow takes a strip 15 * scale wide at the right edge, at full height; for
            // example, scale 2 on a button at x 100 with width 200 puts it at x 270 with width 30.
            this.bar.layout(originX +
                            this.boundsWidth - (width = Metrics.scale * 15.0F),
                    this.originY, width, this.boundsHeight);
        }

        @Override
        public final void dispose() {
            // The arrow belongs to this button, so disposal, listener firing and drawing are all
            // passed on to it.
            super.dispose();
            this.bar.dispose();
        }

        @Override
        public final void fireListeners() {
            super.fireListeners();
            this.bar.fireListeners();
        }

        @Override
        public final void draw(BatchRenderer renderer,
                float delta) {
            super.draw(renderer, delta);
            this.bar.draw(renderer, delta);
        }
    }

    /**
     * Frame around one option, holding a Button, the node title, a help button that is shown only
     * when the node has help, and the option's content.
     */
    static final class ItemCard extends ActorPanel
            implements ClickListener {
        private final MenuNode item;
        private final Button menu;
        private final Label label;
        private final ActionButton header = new ActionButton(screenMgr, "?", 0);

        public ItemCard(ScreenManager manager,
                MenuNode node) {
            super(manager);
            this.menu = new Button(screenMgr);
            this.item = node;
            this.label = new Label(manager, node.title);
            // Both branches add menu, label and header in the same order, so a card without help
            // keeps a hidden header and its content still lands at index 3.
            if(node.getHelp() != null) {
                final float size = Metrics.iconSize;
                this.header.setPreferredSize(size, size);
                this.header.clickListener = this;
                this.addChild(this.menu);
                this.addChild(this.label);
                this.addChild(this.header);
                return;
            }
            this.header.setVisible(false);
            this.addChild(this.menu);
            this.addChild(this.label);
            this.addChild(this.header);
        }

        @Override
        public final Vector2 getBytes() {
            // The size comes from building the full scene, so it follows the content and the
            // label.
            return this.getScene().getBytes();
        }

        @Override
        public final LayoutItem getScene() {
            final DockLayout dock;
            (dock = new DockLayout(0.0F)).center =
                    this.label;
            // The header takes the right side only when it is visible, which is when the node has
            // help.
            if(this.header.isVisible()) {
                dock.setRight(
                        this.header);
            }
            // index 3 is the content added after the card's own three children
            final Actor content = this.children.get(
                    3);
            // The title row is as wide as the content and as tall as the label.
            dock.setPreferredSize(content
                            .getBytes().x,
                    this.label.getBytes().y);
            return new HeaderFooterLayout(dock.build(),
                    this.menu, content).build();
        }

        @Override
        public final void onClick(int button) {
            // Nothing opens without help text; otherwise, a node titled Volume opens a help panel
            // titled "Help: Volume".
            if(this.item.getHelp() == null) {
                return;
            }
            HelpFactory.createHelp(screenMgr, this
                    .item.getHelp()).setTitle(new StringBuilder("Help: ").append(this
                    .item.title).toString()).show();
        }
    }

    /**
     * Selectable list of one node's children that nests another GroupView for the chosen child
     * when that child has children.
     */
    static final class GroupView extends ActorPanel
            implements DataListener {
        private final MenuNode item;
        private final JsonObject key;
        private final Lifecycle host;
        /**
         * Starts at -1, meaning no child is chosen; select treats any index outside the child
         * range as clearing the choice.
         */
        private final Model<Integer> selection =
                DataAdapter.of(-1);
        private final SelectableList<String, ToggleButton>
                items = new SelectableList<>(screenMgr);
        /**
         * Holds the nested GroupView for the selected child, or null when there is none.
         */
        private GroupView parent;

        public GroupView(ScreenManager manager,
                MenuNode node, JsonObject key, ItemListView host) {
            this(manager, node, key, host, false);
        }

        /**
         * propagate decides the source of the first select: false passes this, which keeps that
         * select from storing a value.
         */
        private GroupView(ScreenManager manager,
                MenuNode node, JsonObject key, Lifecycle host, boolean propagate) {
            super(manager);
            this.key = key;
            this.item = node;
            this.host = host;
            items.setPreferredWidth(Metrics.unitWidth * 3.0F);
            for(int i = 0; i < node.children.size();
            i++) {
                final MenuNode child;
                ToggleButton button;
                // Children that have their own children get an arrow HeaderItem, and leaves get a
                // plain toggle.
                items.addItem(button = ((!(child =
                        this.item.children.get(i)).children.isEmpty()) ?
                        new HeaderItem(manager,
                                child.title) :
                        new ToggleButton(manager,
                                child.title)));
            }
            items.bindSelection(selection);
            addChild(items);
            selection.addListener(this);
            // The listener is registered before the first select, so later selection changes
            // arrive through dataChanged.
            select(selection.getValue(), propagate ? null : this);
        }

        public final void refresh() {
            final Stack<Integer> path;
            // An empty path means nothing is stored for this node, so nothing is preselected.
            if((path = item.pathTo(
                    key)).isEmpty()) {
                return;
            }
            new SyncRunnable(() -> navigate(path)).runOnMainThread();
        }

        // Applies the stored path level by level down the nested groups
        private void navigate(Stack<Integer> path) {
            GroupView group = this;
            while(true) {
                // Each level is set with its own group as the source, so select does not write the
                // value back into the snapshot.
                group.selection.setValue(path.pop(), group);
                if(path.isEmpty()) {
                    break;
                }
                // Descends into the group the previous level created; if there is none, the rest
                // of the path is dropped. For example, a path with 2 on top and then 0 selects
                // child 2 here and child 0 in its nested group.
                if((group = group.parent) == null) {
                    break;
                }
            }
        }

        @Override
        public final void layout(float x,
                float y, float width, float height) {
            super.layout(x, y, width, height);
        }

        @Override
        public final Vector2 getBytes() {
            return getScene().getBytes();
        }

        @Override
        public final LayoutItem getScene() {
            LinearLayout layout;
            (layout = new HorizontalLayout(0, Metrics.padding)).addChild(this.items);
            if(parent != null) {
                layout.addChild(parent);
            }
            return layout.build();
        }

        private void select(Integer index, Object source) {
            new SyncRunnable(() -> {
                boolean changed = false;
                if(parent != null) {
                    // The old nested group is always removed first, so switching between two
                    // children never leaves both attached.
                    removeChild(parent);
                    parent = null;
                    changed = true;
                }
                if(index.intValue() >= 0 &&
                        index.intValue() < item.children.size()) {
                    final MenuNode child = item.children.get(index);
                    // Only changes that did not come from this group store the child's value, and
                    // only on a node with a key; deactivate then rechecks card visibility against
                    // the updated snapshot.
                    if(item.key != null &&
                            source != this) {
                        storeValue(child);
                        host.deactivate();
                    }
                    if(child.children.isEmpty() == false) {
                        // The nested group propagates when this change came from outside, so its
                        // own first select is not treated as a restore.
                        parent = new GroupView(screenMgr, child, key, host, source != this);
                        addChild(parent);
                        changed = true;
                    }
                    // Relayout happens only when a nested group was removed or added.
                    if(changed) {
                        host.activate();
                    }
                    return;
                }
                // An out-of-range index, such as the initial -1, only drops an existing nested
                // group.
                if(changed) {
                    host.activate();
                }
            }).runOnMainThread();
        }

        private void storeValue(MenuNode node) {
            // Writes the child's value under this node's key with the matching typed setter; a
            // null value or any other type leaves the snapshot unchanged.
            if(node.value == null) {
                return;
            }
            if(node.value instanceof Integer) {
                this.key.putInt(this.item.key, ((Integer) node.value).intValue());
                return;
            }
            if(node.value instanceof Float) {
                this.key.putFloat(this.item.key, ((Float) node.value).floatValue());
                return;
            }
            if(node.value instanceof String) {
                this.key.putString(this.item.key, (String) node.value);
                return;
            }
            if(node.value instanceof Boolean) {
                this.key.putBoolean(this.item.key, ((Boolean) node.value).booleanValue());
                return;
            }
            if(node.value instanceof JsonObject) {
                this.key.putObject(this.item.key, (JsonObject) node.value);
            }
        }

        @Override
        public final void dataChanged(Object value, Object source) {
            // Changes to the selection model arrive here with their source, which select uses to
            // tell picks from restored choices.
            select((Integer) value, source);
        }
    }
}
