package blob.selection2;

import blob.scene5.Actor;
import blob.anim.Button;
import blob.abs.BaseLayout;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget3.ActorPanel;

public class LayoutGroup extends ActorPanel {
    public final Label titleBar;
    protected final Button divider = new Button(screenMgr);

    protected float defaultSize = Metrics.spacing;
    private final int orientation;

    protected boolean includeAll = false;
    /** The group itself, under the name its sections use when they title a popup after it. */
    protected final LayoutGroup owner = this;

    public LayoutGroup(ScreenManager screen, String label) {
        this(screen, label, 2);
    }

    public LayoutGroup(ScreenManager screen, String label, int orientation) {
        super(screen);
        this.orientation = orientation;

        addChild(divider);
        titleBar = new Label(screen, label);
        addChild(titleBar);
    }

    /** The group's title, as its title bar shows it. */
    public final String getTitle() {
        return titleBar.getText();
    }

    protected final void removeExtras() {
        // Children 0 and 1 are the divider and title bar; only the ones added after them are
        // removed.
        for (int i = children.size() - 1; i >= 2; i--) {
            removeChild(children.get(i));
        }
    }

    // Layout //
    // region

    @Override
    public LayoutItem createScene() {
        // A single extra child needs no inner layout; with none, the content is an empty layout
        if (children.size() < 3) {
            return new HeaderFooterLayout(titleBar, divider, buildLayout()).build();
        }

        if (children.size() == 3) {
            return new HeaderFooterLayout(titleBar, divider, children.get(2)).build();
        }

        // Build layout
        BaseLayout content = buildLayout();
        return new HeaderFooterLayout(titleBar, divider, content).build();
    }

    protected BaseLayout buildLayout() {
        LinearLayout layout;
        // Orientation 2, the default, stacks the extras in a column; any other value lays them out
        // in a row.
        if (orientation == 2) {
            layout = new ColumnLayout(0, defaultSize);
        } else {
            layout = new HorizontalLayout(0, defaultSize);
        }

        // Children from index 2 on are laid out, and hidden ones are skipped unless includeAll is
        // set.
        for (int i = 2; i < children.size(); i++) {
            Actor actor = children.get(i);
            if (!actor.isVisible() && !includeAll) continue;
            layout.addChild(actor);
        }

        return layout.build();
    }

    // endregion
}
