/*
 * Builds a table row whose leading columns are text labels and whose last column is a strip of
 * action buttons. The constructor adds one Label per column except the last, then the ActionList,
 * so the children run labels first and actions last, and setHeaders binds only those leading
 * labels. ActionList lays its buttons out in a row. When the width per button gets too small, it
 * collapses them into a single "..." button that opens a popup of the enabled actions. A click on
 * an action reaches the public editor field as itemChanged with the reported index and the row
 * data, so editor must be set before the first click.
 */
package blob.cells;

import blob.scene5.Actor;
import blob.atlas.ControlPanel;
import blob.atlas.PathPrefix;
import blob.grid.Column;
import blob.grid.Table;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.PaddedNode;
import blob.menu3.MenuItem;
import blob.menu3.PopupMenu;
import blob.model.ItemListener;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.ui.ClickListener;
import blob.ui.LongClickListener;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget3.ActorPanel;
import blob.widgets.TextLabel;

import java.util.ArrayList;
import java.util.List;

public class ActionsGroup<P> extends Table<Actor, P> {
    protected final ActionList list;

    public ItemListener<P> editor;

    public ActionsGroup(ScreenManager context, int rh, Column[] cs, MenuItem[] actions) {
        super(context, rh);
        addActions(cs);
        list = new ActionList(context, actions);
        addChild(list);

        // Clicks are forwarded with the row's data as it is at click time, not as it was at
        // construction.
        list.listener = index -> editor.itemChanged(index, data);

        // long clicks on the action list are not forwarded
        list.longListener = index -> {
        };
    }

    /**
     * Adds cs.length - 1 empty labels, one per column except the last, which the ActionList fills;
     * three columns give two labels.
     */
    protected void addActions(Column[] cs) {
        for (int i = 0; i < cs.length - 1; i++) {
            addChild(new Label(screenMgr, "", 1, 2));
        }
    }

    private static float measureWidth(MenuItem[] actions) {
        // Allows 0.9 h per action at full width, so three actions give 2.7 h.
        return Metrics.h * 0.9f * actions.length;
    }

    public static Column createActionsGroup(MenuItem[] actions, float weight) {
        Column column = new Column("Actions", false, weight);
        // The minimum of 0.5 h matches the per-button width below which ActionList collapses to
        // one "..." button.
        column.minWidth = Metrics.h * 0.5f;
        column.maxWidth = measureWidth(actions);
        return column;
    }

    @Override
    public void setHeaders(Model<String>[] headers, P data) {
        super.setHeaders(headers, data);
        // Stops one short of headers.length because the last column holds the ActionList, not a
        // Label; the instanceof check skips any child that is not a Label.
        for (int i = 0; i < headers.length - 1; i++) {
            Actor child = children.get(i);
            if (child instanceof Label) {
                ((Label) child).setDataSource(headers[i]);
            }
        }
    }

    public static final class ActionList extends ActorPanel implements ClickListener, LongClickListener {
        private final List<TextLabel> items = new ArrayList<>();
        private boolean expanded = false;
        private final MenuItem[] actions;
        /**
         * Per-action enabled flags; the constructor sets each one to true, and setExpanded and
         * onClick only count or offer actions whose flag is set.
         */
        private final boolean[] actionEnabled;
        /**
         * Index of the label clicked last. That label's click handler writes it just before
         * calling onClick, so the uncollapsed path can forward it.
         */
        private int clickedIndex;

        public ClickListener listener;
        LongClickListener longListener;

        public ActionList(ScreenManager context, MenuItem[] actions) {
            super(context);
            this.actions = actions;
            actionEnabled = new boolean[actions.length];

            for (int i = 0; i < actions.length; i++) {
                MenuItem item = actions[i];
                actionEnabled[i] = true;
                TextLabel label = new TextLabel(context, item.key, item.label);
                label.label.setFontSize(ControlPanel.SIZE_MINI);
                label.setPreferredWidth(Metrics.h * 0.8f);
                // A per-iteration copy of i, because the lambda cannot capture the changing loop
                // variable.
                final int index = i;
                label.onClickListener = count -> {
                    clickedIndex = index;
                    onClick(count);
                };
                label.group = item.group;
                addChild(label);
                items.add(label);
            }
        }

        @Override
        public final void onBoundsChanged() {
            // With one item there is nothing to collapse. At 1.2 h wide with three items each gets
            // 0.4 h, which is below 0.5 h, so the list collapses; at 1.8 h each gets 0.6 h and the
            // list expands again.
            if (items.size() > 1) {
                float ideal = boundsWidth / items.size();
                if (ideal < Metrics.h * 0.5f) {
                    if (!expanded) setExpanded(true);
                } else {
                    if (expanded) setExpanded(false);
                }
            }
            // The layout is rebuilt on every bounds change; in collapsed mode only the first item,
            // now labelled "...", is placed.
            LinearLayout layout = new HorizontalLayout(2, Metrics.g);

            if (expanded) {
                layout.addChild(items.get(0));
            } else {
                for (Actor o : items) {
                    layout.addChild(o);
                }
            }

            PaddedNode rowLayout = new PaddedNode(layout.build());
            rowLayout.build().layout(originX, originY, boundsWidth, boundsHeight);
        }

        private void setExpanded(boolean expanded) {
            // With at most one enabled action there is no menu worth showing, so the list stays
            // uncollapsed and visibility is left unchanged.
            int enabledCount = 0;
            for (boolean b : actionEnabled) {
                if (b) enabledCount++;
            }
            if (enabledCount <= 1) {
                this.expanded = false;
                return;
            }
            this.expanded = expanded;
            // Items after the first are hidden when collapsed; otherwise each is shown according
            // to its enabled flag.
            for (int i = 1; i < items.size(); i++) {
                if (expanded) {
                    items.get(i).setVisible(false);
                } else {
                    items.get(i).setVisible(actionEnabled[i]);
                }
            }

            // The first item doubles as the "..." trigger, so its lookup and text are swapped here
            // and restored from actions[0] when the list expands again.
            if (expanded) {
                items.get(0).view.setLookup(PathPrefix.PREFIX);
                items.get(0).relayout("...");
            } else {
                items.get(0).view.setLookup(actions[0].key);
                items.get(0).relayout(actions[0].label);
            }
        }

        @Override
        public final void onClick(int clickCount) {
            // When collapsed, any click opens a popup of only the enabled actions and passes the
            // popup's reported index to listener; otherwise the clicked label's index goes
            // straight through.
            if (expanded) {
                List<MenuItem> modelIndexes = new ArrayList<>();
                for (int i = 0; i < actions.length; i++) {
                    if (actionEnabled[i]) {
                        modelIndexes.add(actions[i]);
                    }
                }
                PopupMenu.create(screenMgr, "Actions", modelIndexes.toArray(new MenuItem[0]), (index, item) -> {
                    if (listener != null) {
                        listener.onClick(index);
                    }
                }).show();
            } else {
                if (listener != null) listener.onClick(clickedIndex);
            }
        }

        @Override
        public final void onLongClick(int longClicks) {
            // A long press on the collapsed "..." button acts as a click and opens the popup;
            // otherwise it goes to longListener, which ActionsGroup sets to do nothing.
            if (expanded) {
                onClick(longClicks);
            } else {
                if (longListener != null) longListener.onLongClick(longClicks);
            }
        }
    }
}
