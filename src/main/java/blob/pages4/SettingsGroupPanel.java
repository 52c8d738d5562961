/*
 * Builds a vertical, scrollable settings page from a SettingsGroup. For each SettingsList it adds
 * a header row when the list has a name, then a widget for each setting whose shouldShow returns
 * true. The overridden addChild sends every child into the inner ScrollPaneY. onBoundsChanged
 * places the children in wrapping rows, with dividers starting new rows. Disposing the panel runs
 * the group's afterChange callback, if one is set.
 */
package blob.pages4;

import blob.scene5.Actor;
import blob.ui.tabs.Divider;
import blob.geom.Vector2;
import blob.settingviews.LabelledRow;
import blob.screen2.ScreenManager;
import blob.scroll.ScrollPane;
import blob.scroll.ScrollPaneY;
import blob.settings5.SettingBuilder;
import blob.settings5.SettingsGroup;
import blob.settings5.SettingsList;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;

public final class SettingsGroupPanel extends ActorPanel {
    private final ScrollPane list = new ScrollPaneY(screenMgr);
    private final SettingsGroup items;

    public SettingsGroupPanel(ScreenManager screenManager, SettingsGroup root) {
        super(screenManager);
        // super.addChild puts the scroll pane on the panel itself; the overridden addChild would
        // put it inside itself.
        super.addChild(list);
        this.items = root;
        for (SettingsList group : root) {
            if (group.name != null) {
                addChild(new LabelledRow(screenManager, group.name));
            }
            for (SettingBuilder item : group.items) {
                if (item.shouldShow()) {
                    addChild(item.build(screenManager));
                }
            }
        }
    }

    @Override
    public final void dispose() {
        super.dispose();
        // The callback runs after the panel's own dispose, and only when the group defines one.
        if (items.afterChange != null) {
            items.afterChange.run();
        }
    }

    @Override
    public final void addChild(Actor actor) {
        list.addChild(actor);
    }

    @Override
    public final void onBoundsChanged() {
        // Rows start at topX with a padding of three spacings; a child stays on the current row
        // while its right edge plus padding stays within l.
        final float padding = Metrics.spacing * 3;
        final float topX = originX + padding;
        float x = topX, y = originY + padding;
        final float l = x + boundsWidth;
        float height = 0;
        int j = 0;
        float lastHeight = 0;
        for (Actor actor : list) {
            if (!actor.isVisible()) {
                ++j;
                continue;
            }
            // A divider always starts a fresh row: if items precede it, the row's height is
            // stepped over first, and the divider then spans the full width.
            if (actor instanceof Divider) {
                final float h = actor.getBytes().y;
                if (j > 0) {
                    y += height + padding;
                    height = 0;
                }
                actor.layout(topX, y, boundsWidth, h);
                y += h + padding;
                x = topX;
                j = 0;
            } else {
                ++j;
                final Vector2 scale = actor.getBytes();
                float w = scale.x;
                // A width of -1 means the full width less one padding.
                if (w == -1) {
                    w = boundsWidth - padding;
                }
                float nextX = x + w + padding;
                // With padding 12, originX 0 and boundsWidth 300, topX is 12 and l is 312. A
                // 150-wide child gives nextX 174, and a second one would reach 336, so it wraps.
                if (nextX > l) {
                    // wrap to the next row
                    // Row step uses the tallest child's height in the row.
                    y += height + padding;
                    height = 0;
                    j = 1;
                    x = topX;
                    nextX = topX + w + padding;
                }
                actor.layout(x, y, w, scale.y);
                lastHeight = actor.boundsHeight;
                x = nextX;
                height = Math.max(scale.y, height);
            }
        }
        list.layout(originX, originY, boundsWidth, boundsHeight);
    }
}
