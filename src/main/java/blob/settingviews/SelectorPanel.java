/*
 * Shows the current item's name above a popup menu list and reports menu picks to pageSource.
 * setItem(T) changes the title and the item that is sent with each pick. setItem(MenuItem)
 * replaces the menu content. The layout is rebuilt only once the panel has a width.
 */
package blob.settingviews;

import blob.anim.Button;
import blob.atlas.ControlPanel;
import blob.common.Named;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.LinearLayout;
import blob.menu3.MenuItem;
import blob.menu3.PopupMenu;
import blob.model.ItemListener;
import blob.model.RowEntry;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget3.ActorPanel;

/**
 * Panel with a title and a selectable popup menu.
 *
 * @param <T> selected item type
 */
public final class SelectorPanel<T extends Named> extends ActorPanel {
    private final Button background;
    private final Label title;
    private final ItemListener<RowEntry<T>> pageSource;
    private PopupMenu.PopupMenuContent highlight;
    private T item;
    private MenuItem selection;

    public SelectorPanel(ScreenManager context, ItemListener<RowEntry<T>> pageSource) {
        super(context);
        this.background = new Button(context);
        this.title = new Label(context, "");
        this.pageSource = pageSource;

        addChild(background);
        addChild(title);
        title.setFontSize(ControlPanel.SIZE_SMALL);
    }

    public final void setItem(MenuItem selection) {
        // For the same menu item nothing is rebuilt and the existing content stays.
        if (this.selection == selection) {
            return;
        }
        this.selection = selection;
        if (highlight != null) {
            removeChild(highlight);
        }

        // The callback reads item when the pick happens, so it reports the item set most recently,
        // not the one that was current when the menu was made.
        highlight = new PopupMenu.PopupMenuContent(screenMgr, selection, (index, entry) -> {
            RowEntry<T> event = new RowEntry<>();
            event.value = item;
            pageSource.itemChanged(index, event);
        });
        highlight.selectedIndex = 1;
        addChild(highlight);

        // Before the first layout the width is 0; createScene() picks up the new content when
        // layout happens.
        if (boundsWidth > 0.0f) {
            resetScene();
        }
    }

    public final void setItem(T item) {
        this.item = item;
        title.setText(item.getName());
    }

    @Override
    public final LayoutItem createScene() {
        LinearLayout content = new ColumnLayout(0, Metrics.spacing);
        content.crossSizeMode = 1;

        // The title is 280 units wide and the menu 400 units tall, each multiplied by density.
        title.setPreferredWidth(Metrics.density * 280.0f);
        content.addChild(title);
        if (highlight != null) {
            highlight.setPreferredHeight(Metrics.density * 400.0f);
            content.addChild(highlight);
        }

        return new HeaderFooterLayout(null, background, content.build()).build();
    }
}
