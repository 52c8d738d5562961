/*
 * Shows a tab bar and, below it, a view that a ViewFactory creates for the selected tab. The
 * selected index lives in a shared integer model: the tab bar writes to it, and this group listens
 * for changes. Each change builds a new view on the main thread to replace the old one. The
 * factory is notified only once the group has a width.
 */
package blob.selection2;

import blob.scene5.Actor;
import blob.adapter2.DataAdapter;
import blob.anim.Button;
import blob.abs.ColumnLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.ui.tabs.TabBar;
import blob.ui.tabs.TabItem;
import blob.timing2.SyncRunnable;
import blob.widget3.ActorPanel;

/**
 * Shows the view picked in a tab bar, created by a {@link ViewFactory}.
 */
public final class SwitchableGroup extends ActorPanel implements DataListener {
    private final TabBar loader;
    private final ViewFactory factory;
    private final Button placeholder = new Button(screenMgr);
    /**
     * Tab bar and group share this model; its listener swaps the content.
     */
    private final Model<Integer> selectedIndex = DataAdapter.of(0);
    private Actor content;

    public SwitchableGroup(ScreenManager screen, TabItem[] loaderItems, ViewFactory factory) {
        super(screen);
        this.factory = factory;
        selectedIndex.addListener(this);

        loader = new TabBar(screen, loaderItems);
        loader.setSelectionModel(selectedIndex);
        addChild(placeholder);
        addChild(loader);
    }

    public final void reset() {
        selectedIndex.setValue(0, null);
    }

    // Implementation //
    // region

    private void showItem(Integer pos) {
        // The swap runs on the main thread. Removing the old view before adding the new one keeps
        // a single content child.
        new SyncRunnable(() -> {
            if (content != null) removeChild(content);
            content = factory.createView(pos);
            addChild(content);

            // Before the first layout the width is 0, and then the factory is not notified.
            if (boundsWidth > 0) factory.notifyChanged();
        }).runOnMainThread();
    }

    // endregion
    // Layout //
    // region

    @Override
    public LayoutItem getScene() {
        // Without content only the tabs show, and without tabs only the content shows.
        if (content == null) return loader;
        if (!loader.hasTabs()) return content;

        // The tab height follows the content's preferred width, capped by the group's own width
        // once it has one. A width of 300 inside 200 gives 200.
        float tabPadding = content.getBytes().x;
        if (boundsWidth > 0) {
            tabPadding = Math.min(boundsWidth, tabPadding);
        }

        loader.setTabHeight(tabPadding);

        ColumnLayout column = new ColumnLayout(0, 0);
        column.addChild(loader);

        LayoutItem row = new PairLayout(new PaddedNode(content).build(), placeholder).build();
        column.addChild(row);
        return column.build();
    }

    // endregion
    // Callbacks //
    // region

    @Override
    public void dataChanged(Object old, Object current) {
        showItem((Integer) old);
    }

    public interface ViewFactory {
        ActorPanel createView(int pos);

        void notifyChanged();
    }

    // endregion
}
