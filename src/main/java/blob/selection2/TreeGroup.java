/*
 * Lists the leaf entries of a menu tree as a flat set of clickable widgets, placed before a
 * separator. Rebuilding replaces the widgets and waits for that to finish. A single stored click
 * listener is applied both to existing widgets and to any created later.
 */
package blob.selection2;

import blob.anim.Button;
import blob.clickable.ClickableWidget;
import blob.abs.LinearLayout;
import blob.abs.PairLayout;
import blob.menu3.MenuItem;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.timing2.SyncRunnable;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.image.Widget;
import blob.widget3.ActorPanel;

import java.util.ArrayList;
import java.util.List;

public final class TreeGroup extends ActorPanel {
    private final Button separator = new Button(screenMgr);
    private final List<ClickableWidget<Widget>> childItems = new ArrayList<>();
    private ClickListener sharedStyle;

    public TreeGroup(ScreenManager screen) {
        super(screen);
        // The separator is added first and is never part of childItems, so rebuilds keep it.
        addChild(separator);
    }

    public final void rebuild(MenuItem root) {
        new SyncRunnable(() -> {
            removeChildren(childItems);
            childItems.clear();
            // Only the root's children are walked, and the root itself never gets an item.
            addItems(root.children);
        }).runAndWait();
    }

    private void addItems(List<MenuItem> items) {
        for (MenuItem entry : items) {
            // An entry that has children gets no item of its own. Only its descendant leaves are
            // added, in depth-first order.
            if (!entry.children.isEmpty()) {
                addItems(entry.children);
                continue;
            }

            // Leaves with a nonzero weight or with no key are skipped.
            if (entry.weight != 0 || entry.key == null) continue;

            // Build list item
            ClickableWidget<Widget> item;
            item = new ClickableWidget<>(screenMgr, new Widget(screenMgr, entry.key), entry.group);
            item.clickListener = sharedStyle;
            childItems.add(item);
            addChild(item);
        }
    }

    public final void setStyle(ClickListener style) {
        // The listener is stored so that items created by later rebuilds get it too.
        this.sharedStyle = style;
        for (ClickableWidget<Widget> item : childItems) {
            item.clickListener = style;
        }
    }

    public final void setScale(float scale) {
        for (ClickableWidget<Widget> item : childItems) {
            item.widget.setScale(scale, scale);
        }

        // Besides scaling every item, this resets the group's position to 0,0.
        position.x = position.y = 0;
    }

    @Override
    public final LayoutItem getScene() {
        LinearLayout box = layoutSelector().createItem(1, 0, Metrics.spacing);
        for (ClickableWidget<Widget> item : childItems) {
            box.addChild(item);
        }

        // The item list is built on every call and placed before the separator.
        return new PairLayout(box.build(), separator).build();
    }
}
