/*
 * Edits the set of strip widgets. Each widget in a StripManager becomes one StripItem in a
 * ResizableList, previewed with the first channel of the data source. Drag reordering and resize
 * callbacks write back into the manager's widgets. Adding, removing or closing a settings menu
 * calls rebuild, which disposes and recreates every item. bind has to run before rebuild or an
 * AddItemButton is created, since both read model and registry.
 */
package blob.channelstrip;

import blob.screen2.ScreenManager;
import blob.common.GroupedBucket;
import blob.common.Named;
import blob.controls3.ChannelBase;
import blob.clickable.ClickableWidget;
import blob.color.Colors;
import blob.customlayout.CustomUiScreen;
import blob.screen.DesktopScreen;
import blob.ui.tabs.Divider;
import blob.settings5.SettingsGroup;
import blob.image.Widget;
import blob.widgets.TextLabel;
import blob.log3.Log;
import blob.menu3.MenuItem;
import blob.mixer37.MixerBase;
import blob.popup.AbstractPopup;
import blob.popup.MessageDialog;
import blob.popup.SelectionPanel;
import blob.afs.ProjectScreen;
import blob.tree.ReorderItem;
import blob.tree.ResizableList;
import blob.scene5.Actor;
import blob.config5.SettingsAccess;
import blob.pages4.SettingsGroupPanel;
import blob.strip.StripFactory;
import blob.strip.StripManager;
import blob.strip.StripView;
import blob.strip.StripWidget;
import blob.dnscache.RecordCache;
import blob.timing2.SyncRunnable;
import blob.track.Track;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.ui.PositionListener;
import blob.ui.ScrollListener;
import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;

import java.util.Iterator;
import java.util.List;

public final class ChannelStripPanel extends ActorPanel implements PositionListener, ScrollListener {
    StripManager model;
    StripFactory registry;
    private MixerBase<?> valueSource;
    private SettingsAccess mixer;
    public final ResizableList<StripItem> items = new ResizableList<>(this.screenMgr, this);

    @Override
    public final void positionChanged(int from, int to) {
        // Moves the widget in the manager to match a drag in the list. The widget list and the
        // item list keep the same order.
        this.model.moveWidget(from, to);
    }

    @Override
    public final void onScroll(int index, float percent, float height) {
        // Stores the resized height in units by dividing by Metrics.unit; layoutItems multiplies
        // by the unit to restore it. Example: 60 pixels with a unit of 2 is stored as 30.
        blob.strip3.StripItem element = this.model.widgets.get(index).element;
        element.height = height / Metrics.unit;
        element.heightPercent = percent;
    }

    public ChannelStripPanel(ScreenManager screenManager) {
        super(screenManager);
        this.position.x = Metrics.stripWidth + ResizableList.itemMinWidth() + (Metrics.unit * 50.0f);
        this.position.y = -1.0f;
        ResizableList<StripItem> resizableList = this.items;
        resizableList.resizeListener = this;
        addChild(resizableList);
    }

    /**
     * Sets up all three sources and a new factory, then rebuilds so the list reflects this manager
     * at once.
     */
    public final void bind(StripManager stripManager, MixerBase<?> mixerBase, SettingsAccess settingsAccess) {
        this.valueSource = mixerBase;
        this.mixer = settingsAccess;
        this.model = stripManager;
        this.registry = stripManager.newFactory();
        rebuild();
    }

    public final void rebuild() {
        new SyncRunnable(this::layoutItems).runAndWait();
    }

    private void layoutItems() {
        // Tracks whether the fixed item has been added; only the first visible element becomes the
        // fixed item.
        boolean fixedAdded = false;
        for (Actor actor : this.items.children) {
            // Old items are disposed and their listeners fired before the list is reset.
            actor.dispose();
            actor.fireListeners();
        }
        this.items.reset();
        // Every preview draws with the first channel and slot index -1, so it shows channel-color
        // styling and no slot.
        Track track = this.valueSource.channels[0];
        ChannelBase slotLink = this.valueSource.getSlotLink(track, -1);
        // With auto layout the strip sizes items itself, so the list is locked here.
        this.items.setLocked(this.model.config.autoLayout);
        Iterator<StripWidget<?>> it = this.model.widgets.iterator();
        while (it.hasNext()) {
            StripWidget<?> next = it.next();
            blob.strip3.StripItem element = next.element;
            StripView<?> createView = next.createView(this.screenMgr, this.mixer, this.valueSource, null);
            createView.draw(track, slotLink, -1, this.valueSource);
            // The click listener given to each item rebuilds the whole panel after a remove or a
            // settings change.
            StripItem stripItem = new StripItem(this.screenMgr, createView.model, next, this.model, clicked -> ChannelStripPanel.this.rebuild());
            // only the first visible element is added as the fixed item
            if (!element.isVisible() || fixedAdded) {
                this.items.addResizableItem(stripItem, element.heightPercent, element.height * Metrics.unit);
            } else {
                fixedAdded = true;
                this.items.addFixedItem(stripItem);
            }
        }
        // Only re-lays out when the panel already has a width; otherwise the first bounds change
        // lays out.
        if (this.boundsWidth > 0.0f) {
            onBoundsChanged();
        }
    }

    @Override
    public final void onBoundsChanged() {
        this.items.layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
    }

    /**
     * One row of the editor: a drag handle, the widget preview, a divider, a trash button and an
     * optional gear button. Its listener is called after a removal or when the settings menu
     * closes.
     */
    public final static class StripItem extends ReorderItem<Actor> {
        private final ClickableWidget<Widget> trashButton;
        private ClickableWidget<Widget> gearButton;
        private final Divider dragHandle2 = new Divider(this.screenMgr, 1);

        public StripItem(ScreenManager screenManager, Actor actor, StripWidget<?> stripWidget, StripManager stripManager, ClickListener clickListener) {
            super(screenManager, new ClickableWidget<>(screenManager, actor, 0));
            RecordCache.Values handleStyle = tmpVector.styles.lookup("button drag-handle").values;
            this.dragHandle2.setBorderColor(Colors.pack(handleStyle.getFirstItem("background-color")));
            addChild(this.dragHandle2);
            // Detaches the widget while it is shown as a preview; ItemMenu's close calls onAttach.
            stripWidget.onDetach();
            ProjectScreen projectScreen = new AssetRefs(screenManager).sounds;
            SettingsGroup createSettings = stripWidget.createSettings();
            // A gear button appears only when the widget has settings or a label. With a label it
            // opens a custom UI screen for that label; otherwise it opens ItemMenu, and closing
            // the menu triggers a rebuild.
            if (!createSettings.isEmpty() || stripWidget.getLabel() != null) {
                this.gearButton = new ClickableWidget<>(screenManager, new Widget(screenManager, "gear"), 0);
                addChild(this.gearButton);
                this.gearButton.clickListener = clicked -> {
                    String label = stripWidget.getLabel();
                    if (label != null) {
                        screenManager.setScreen(new CustomUiScreen((DesktopScreen) screenManager.screenContext, label));
                    } else {
                        AbstractPopup itemMenu = new ItemMenu(screenManager, stripWidget, stripManager, createSettings);
                        itemMenu.setListener(closed -> clickListener.onClick(0));
                        itemMenu.show();
                    }
                };
            }
            this.trashButton = new ClickableWidget<>(screenManager, new Widget(screenManager, "trash"), 1);
            addChild(this.trashButton);
            this.trashButton.clickListener = clicked -> {
                MessageDialog messageDialog = new MessageDialog(screenManager);
                messageDialog.setBodyText("Remove item from channel strip?");
                messageDialog.setTitle("Remove item?");
                // "No" only closes the dialog. "Yes" removes the widget from the manager and
                // rebuilds the panel.
                messageDialog.setPositiveButton("No", null);
                messageDialog.setDefaultButton("Yes", button -> {
                    stripManager.removeWidget(stripWidget);
                    clickListener.onClick(0);
                });
                messageDialog.show();
            };
        }

        @Override
        public final void onBoundsChanged() {
            // The handle is at most 60 units wide and at most a fifth of the row. Example: a
            // 200-wide row with a unit of 1 gives min(60, 40) = 40.
            float handleWidth = Math.min(Metrics.unit * 60.0f, this.boundsWidth * 0.2f);
            this.dragHandle.layout(this.originX, this.originY, handleWidth, this.boundsHeight);
            float contentX = this.originX + handleWidth + Metrics.gap;
            float trashWidth = Metrics.unit * 22.0f;
            float gearWidth = Metrics.unit * 22.0f;
            float dividerWidth = Metrics.unit * 15.0f;
            float buttonGap = Metrics.unit * 4.0f;
            // The preview takes whatever width is left after the handle, the gap, the button gap,
            // the divider and both buttons. Gear width is reserved even when there is no gear
            // button.
            float contentWidth = this.boundsWidth - handleWidth - Metrics.gap - buttonGap - gearWidth - trashWidth - dividerWidth;
            float dividerHeight = this.dragHandle2.getSize().y;
            this.content.layout(contentX, this.originY, contentWidth, this.boundsHeight);
            float dividerX = contentX + contentWidth;
            this.dragHandle2.layout(dividerX, this.originY + (this.boundsHeight * 0.5f) - (dividerHeight * 0.5f), dividerWidth, dividerHeight);
            float trashX = dividerX + dividerWidth;
            this.trashButton.layout(trashX, this.originY, trashWidth, this.boundsHeight);
            // The gear sits one button gap after the trash button, at the right end of the row.
            float gearX = trashX + (trashWidth + buttonGap);
            if (this.gearButton != null) {
                this.gearButton.layout(gearX, this.originY, gearWidth, this.boundsHeight);
            }
        }
    }

    /**
     * Settings popup for one widget, titled with its type's label. It shows the widget's settings
     * group and one Remove entry.
     */
    static final class ItemMenu extends AbstractPopup {
        private final StripManager model;
        private final SettingsGroupPanel levelSlider;
        private final StripWidget<?> item;

        public ItemMenu(ScreenManager screenManager, StripWidget<?> stripWidget, StripManager stripManager, SettingsGroup settingsGroup) {
            super(screenManager);
            this.item = stripWidget;
            this.model = stripManager;
            StripFactory stripFactory = stripManager.newFactory();
            StripFactory.StripType findType = StripFactory.findType(stripWidget.element.id);
            setTitle("Setup: " + findType.label);
            this.levelSlider = new SettingsGroupPanel(screenManager, settingsGroup);
            this.addChild(this.levelSlider);
        }

        @Override
        public final void fillMenu(MenuItem menuItem) {
            menuItem.addItem(0, "Remove", "trash", 0);
        }

        @Override
        public final void menuItemSelected(int i, Actor actor) {
            // Only one entry exists, so any selection removes the widget.
            this.model.removeWidget(this.item);
            requestFocus();
        }

        @Override
        public final void notifyClosed(boolean z) {
            // Reattaches the widget detached by StripItem, before the close listener rebuilds the
            // panel.
            this.item.onAttach();
            super.notifyClosed(z);
        }

        @Override
        public final void layoutContent(float x, float y, float width, float height) {
            this.levelSlider.layout(x, y, width, height);
        }
    }

    /**
     * "Add" button for the editor. It offers every strip type, grouped, and adds the chosen one to
     * the manager.
     */
    public final static class AddItemButton extends ActorPanel implements ClickListener, SelectionPanel.SelectionCallback {
        private final StripFactory registry;
        private final StripManager model;
        private final ChannelStripPanel owner;
        private final TextLabel addButton = new TextLabel(this.screenMgr, "new", "Add");

        public AddItemButton(ScreenManager screenManager, ChannelStripPanel channelStripPanel) {
            super(screenManager);
            // model and registry are copied now, so the panel has to be bound before this button
            // is created.
            this.model = channelStripPanel.model;
            this.registry = channelStripPanel.registry;
            this.owner = channelStripPanel;
            this.addButton.onClickListener = this;
            setPreferredSize(this.addButton.getSize().x, this.addButton.getSize().y);
            addChild(this.addButton);
        }

        @Override
        public final void onBoundsChanged() {
            this.addButton.layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
        }

        @Override
        public final void onClick(int i) {
            StripFactory stripFactory = this.registry;
            List groupBy = GroupedBucket.groupBy(StripFactory.allTypes());
            SelectionPanel selectionPanel = new SelectionPanel(this.screenMgr, groupBy, this);
            selectionPanel.setTitle("Add item");
            selectionPanel.show();
        }

        /**
         * Non-focusable types are limited to one widget per type id; a repeat is logged and
         * refused. Focusable types can be added again and again. On success the panel is rebuilt,
         * and the return value tells the selection panel whether the add happened.
         */
        private boolean addType(StripFactory.StripType stripType) {
            StripWidget createWidget;
            blob.strip3.StripItem element = new blob.strip3.StripItem(stripType.id);
            if (!(createWidget = registry.createWidget(element)).isFocusable()) {
                if (model.hasWidget(element.id)) {
                    Log.log(AddItemButton.this.screenMgr, "Max item count of this type reached", 0);
                    return false;
                }
            }
            model.addWidget(createWidget);
            owner.rebuild();
            return true;
        }

        @Override
        public final boolean selected(GroupedBucket bucket, Named item) {
            return addType((StripFactory.StripType) item);
        }
    }
}
