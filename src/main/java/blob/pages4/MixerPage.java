/*
 * Builds the mixer start page. With no saved mixers it shows a brand-then-model picker; otherwise
 * it lists the saved entries under an Add Mixer button that opens the same picker in a popup. A
 * version label sits underneath in both cases. In the picker, a click in MixerChooser's brand grid
 * stores the brand id in a shared Model, and MixerList observes that Model to scroll its brand
 * strip and refill MixerItemGrid with the brand's models. Model tile clicks go to the caller's
 * ClickListener. Saved entries are MixerEntryView rows inside MixerLoader, which toggles
 * favourites itself for click index 0 and forwards every other index to the MainScreen it was
 * given.
 */
package blob.pages4;

import blob.scene5.Actor;
import blob.adapter2.DataAdapter;
import blob.anim.Button;
import blob.atlas.ControlPanel;
import blob.base2.IntMatchBinding;
import blob.buttons.ActionButton;
import blob.buttons.ClickPad;
import blob.buttons.ToggleButton;
import blob.clickable.ClickableWidget;
import blob.color.Colors;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.ui.tabs.Divider;
import blob.ui.tabs.Spacer;
import blob.slots2.SlotList;
import blob.config5.MixerEntry;
import blob.config5.MixerHistory;
import blob.image.Widget;
import blob.widget2.Label;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.FlowLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.OverlayLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.license3.LicenseStatus;
import blob.main.MainScreen;
import blob.mixer15.BaseMixer;
import blob.mixer15.Brand;
import blob.mixer15.BrandRegistry;
import blob.mixer15.Mixer;
import blob.popup.AbstractPopup;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.scroll.ScrollPane;
import blob.scroll.ScrollPaneX;
import blob.scroll.ScrollPaneY;
import blob.timing2.SyncRunnable;
import blob.widgets.TextLabel;
import blob.ui.ClickListener;
import blob.ui.ItemClickListener;
import blob.ui.Metrics;
import blob.util.CollectionUtils;
import blob.version.VersionInfo;
import blob.widget3.ActorPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class MixerPage extends ActorPanel {
    /**
     * Shows the text set by setVersion, docked under the inner page.
     */
    private final Label head = new Label(screenMgr, "", 1, 1);
    /**
     * Either a MixerSelectScreen or a MixersPanel, chosen once in the constructor from whether the
     * history is empty.
     */
    private final Actor inner;

    /**
     * Picker page: a heading, the MixerChooser and an icon. Model tile clicks from deep inside the
     * chooser reach onMixerSelected.
     */
    static final class MixerSelectScreen extends ActorPanel {
        private final Button pullIcon = new Button(screenMgr);
        private final Label selectLabel = new Label(screenMgr, "Select your Mixer");
        private final MixerChooser chooser;

        public MixerSelectScreen(ScreenManager screenManager, ClickListener onMixerSelected) {
            super(screenManager);
            addChild(pullIcon);
            selectLabel.setFontSize(ControlPanel.SIZE_SMALL);
            addChild(selectLabel);

            // The visible-brand list is appended to, so it must be modifiable; the extra brand has
            // id -1 and holds a single SimpleMixer.
            List<Brand> brands = BaseMixer.buildBrands().getVisibleBrands();
            Brand mixingStationAny = new Brand(
                    "Mixing Station", -1,
                    new BaseMixer[]{new BaseMixer.SimpleMixer(-1, -1, "Mixing Station Anywhere", "ms_any")}
            );
            mixingStationAny.alias = "ms_any";
            brands.add(mixingStationAny);

            this.chooser = new MixerChooser(screenManager, brands, onMixerSelected);
            addChild(chooser);
        }

        @Override
        public final void onBoundsChanged() {
            super.onBoundsChanged();
        }

        @Override
        public final LayoutItem getScene() {
            // Label on top, with the chooser paired with the icon filling the rest, at twice the
            // normal spacing.
            final DockLayout dockLayout = new DockLayout(Metrics.spacing * 2);
            {
                dockLayout.setTop(selectLabel);
                dockLayout.center = new PairLayout(
                        new PaddedNode(chooser).build(),
                        pullIcon
                ).build();
            }
            return dockLayout.build();
        }
    }


    /**
     * Two-step picker that shares selectedId. The brand grid shows first; a brand click stores its
     * id, hides the grid and reveals MixerList, which reacts to the change.
     */
    public static final class MixerChooser extends ActorPanel implements ClickListener {
        private final ConnectionList connectionList;
        private final MixerList mixerList;
        private final Model<Integer> selectedId;


        public MixerChooser(ScreenManager screenManager, List<Brand> brands, ClickListener callback) {
            super(screenManager);
            // Starts at Integer.MIN_VALUE; MixerList is only filled once a brand click sets a
            // value.
            this.selectedId = DataAdapter.of(Integer.MIN_VALUE);
            connectionList = new ConnectionList(screenManager, brands, this);
            mixerList = new MixerList(screenManager, brands, selectedId, callback);
            mixerList.setVisible(false);
            // Both panes are children from the start; visibility alone decides which one shows.
            addChild(connectionList);
            addChild(mixerList);
        }

        @Override
        public final void onClick(int id) {
            // Setting the id is what makes MixerList load the brand's models. The grid is then
            // hidden and the list shown, and nothing in this page shows the grid again.
            selectedId.setValue(id, null);
            connectionList.setVisible(false);
            mixerList.setVisible(true);
        }

        @Override
        public final LayoutItem createScene() {
            return new PairLayout(connectionList, mixerList).build();
        }
    }

    /**
     * Grid of brand tiles; each tile has its brand id as clickIndex and the MixerChooser as click
     * listener.
     */
    static final class ConnectionList extends ActorPanel {
        private final ScrollPane entryList = new ScrollPaneY(screenMgr);

        ConnectionList(ScreenManager screenManager, List<Brand> brands, MixerChooser parent) {
            super(screenManager);
            for (Brand brand : brands) {
                TextLabel label;
                {
                    label = brandLabel(screenManager, brand);
                    label.label.setFontSize(ControlPanel.SIZE_SMALL);
                }
                label.onClickListener = parent;
                entryList.addChild(label);
            }
            addChild(entryList);
        }

        @Override
        public final void onBoundsChanged() {
            final FlowLayout flowLayout = new FlowLayout(2);
            {
                flowLayout.horizontalGap = Metrics.spacing * 2;
                flowLayout.verticalGap = Metrics.spacing * 2;
                for (Actor actor : entryList) {
                    // Every tile gets 1.5 unit widths by 1.5 unit heights and flows in two
                    // columns.
                    actor.setPreferredSize(Metrics.unitWidth * 1.5f, Metrics.unitHeight * 1.5f);
                    flowLayout.addChild(actor);
                }
            }
            // The tiles are placed with unbounded height so every row is positioned; the scroll
            // pane is then fitted to the real bounds.
            flowLayout.layout(originX, originY, boundsWidth, Integer.MAX_VALUE);
            entryList.layout(originX, originY, boundsWidth, boundsHeight);
        }
    }


    /**
     * Brand strip above a model grid. Each brand button is bound to selectedId through
     * IntMatchBinding with its own brand id, and as a DataListener the list refills itemGrid
     * whenever selectedId changes.
     */
    static final class MixerList extends ActorPanel implements DataListener {
        private final List<Brand> brands;
        private final ScrollPane scroller;
        private final MixerItemGrid itemGrid;
        private final ToggleButton[] buttons;
        private final Divider divider;

        MixerList(ScreenManager screenManager, List<Brand> brands, Model<Integer> selectedId, ClickListener onSelected) {
            super(screenManager);
            this.scroller = new ScrollPaneX(screenMgr);
            this.divider = new Divider(screenMgr);
            this.itemGrid = new MixerItemGrid(screenManager, onSelected);
            this.brands = brands;
            // brandLabel returns a TextLabel, stored here as a ToggleButton; button i belongs to
            // brands.get(i).
            buttons = new ToggleButton[this.brands.size()];
            for (int i = 0; i < buttons.length; i++) {
                final Brand brand = this.brands.get(i);
                final TextLabel button = brandLabel(screenManager, brand);
                {
                    button.bind(new IntMatchBinding(selectedId, brand.id));
                }
                scroller.addChild(button);
                buttons[i] = button;
            }
            addChild(scroller);
            addChild(divider);
            addChild(itemGrid);
            selectedId.addListener(this);
        }

        private void onBrandSelected(int id) {
            // Looks the id up among the brands; an id that matches no brand leaves the grid as it
            // was.
            for (Brand brand : brands) {
                if (brand.id == id) {
                    for (ToggleButton button : buttons) {
                        // brandLabel sets each button's clickIndex to its brand id, so this finds
                        // the brand's own button to scroll into view.
                        if (button.clickIndex == id) {
                            scroller.scrollToActor(button);
                            break;
                        }
                    }
                    // Models are the brand's non-null models followed by all of its extraModels.
                    final List<Mixer> mixers = CollectionUtils.listOfNonNull(brand.models);
                    mixers.addAll(Arrays.asList(brand.extraModels));

                    // remove anything that requires login
                    final Iterator<Mixer> i = mixers.iterator();
                    while (i.hasNext()) {
                        final Mixer mixer = i.next();
                        if (mixer.requiresLogin()) {
                            i.remove();
                        }
                    }
                    itemGrid.updateItems(mixers);
                    return;
                }
            }
        }


        @Override
        public final LayoutItem getScene() {
            final LinearLayout rowLayout = new HorizontalLayout(0, Metrics.spacing * 3);
            {
                for (ToggleButton button : buttons) {
                    rowLayout.addChild(button);
                }
            }
            // The strip is one row 1.1 unit heights tall. Buttons are laid out with unbounded
            // width so the row can be wider than the view, and the height is read from
            // scroller.getBytes() after its preferred size is set.
            scroller.setPreferredSize(boundsWidth, Metrics.unitHeight * 1.1f);
            rowLayout.build().layout(originX, originY, Integer.MAX_VALUE, scroller.getBytes().y);
            divider.onLayer(1);
            final LinearLayout colLayout = new ColumnLayout(0, Metrics.spacing);
            {
                colLayout.addChild(scroller);
                colLayout.addChild(divider);
            }

            final DockLayout scene = new DockLayout(Metrics.spacing);
            scene.setTop(colLayout.build());
            scene.center = itemGrid;
            scene.build();
            return scene;
        }

        @Override
        public final void dataChanged(Object value, Object source) {
            // The value is the brand id; a null or non-Integer value would throw here.
            onBrandSelected((Integer) value);
        }
    }


    /**
     * Scrollable grid of model tiles for one brand; each tile's clickIndex is the mixer id and its
     * listener is the callback passed in.
     */
    static final class MixerItemGrid extends ActorPanel {
        private final List<TextLabel> items = new ArrayList<>();
        private final ScrollPane itemList;
        private final ClickListener onItemClick;

        MixerItemGrid(ScreenManager screenManager, ClickListener onItemClick) {
            super(screenManager);
            this.itemList = new ScrollPaneY(screenMgr);
            this.onItemClick = onItemClick;
            position.x = -1;
            addChild(itemList);
        }

        public final void updateItems(List<Mixer> mixers) {
            new SyncRunnable(() -> {
                itemList.clearSelection();
                items.clear();
                for (Mixer mixer : mixers) {
                    TextLabel item;
                    {
                        item = new TextLabel(screenMgr, mixer.getKey(), mixer.getName());
                        {
                            item.label.wrapMode = 3;
                            item.setFitText(false);
                        }
                        // Tile clicks carry the mixer id, and the listener is the picker's
                        // selection callback.
                        item.clickIndex = mixer.getId();
                        item.onClickListener = onItemClick;
                        item.setPreferredSize(Metrics.unitWidth * 1.8f, Metrics.unitHeight * 1.8f);
                    }
                    items.add(item);
                    itemList.addChild(item);
                }
                // Relays out only when the grid already has a width; otherwise the first
                // onBoundsChanged places the new tiles.
                if (boundsWidth > 0) {
                    onBoundsChanged();
                }
            }).runAndWait();
        }

        @Override
        public final void onBoundsChanged() {
            // Tiles flow in rows split to the grid width and are placed with unbounded height; the
            // vertical scroll pane is then fitted to the visible bounds.
            final FlowLayout flowLayout = new FlowLayout(2);
            for (TextLabel item : items) {
                flowLayout.addChild(item);
            }
            flowLayout.splitIntoRows(boundsWidth);
            flowLayout.build().layout(originX, originY, boundsWidth, Integer.MAX_VALUE);
            itemList.layout(originX, originY, boundsWidth, boundsHeight);
        }
    }

    /**
     * One saved-mixer row: icon, title, Offline and Connect buttons, optional license status, and
     * star and gear controls. Every click is forwarded to the MixerLoader with a channel number
     * and the entry.
     */
    static final class MixerEntryView extends ActorPanel {
        /**
         * Channel numbers passed to the listener; MixerLoader treats 0 as a favourite toggle and
         * forwards the rest.
         */
        private static final int CH_STAR = 0;
        private static final int CH_CONNECT = 1;
        private static final int CH_OFFLINE = 2;
        private static final int CH_GEAR = 6;

        private final ItemClickListener<MixerEntry> listener;
        private final Button noteIcon = new Button(screenMgr);
        private final Widget mixerIcon;
        private final Label titleLabel;
        private final ToggleButton connectButton;
        private final ToggleButton offlineButton;
        private final ActionButton statusLabel;
        private final ClickableWidget<Spacer> spacerButton = new ClickableWidget<>(screenMgr, new Spacer(screenMgr), 0);
        private final ClickableWidget<Widget> starButton;
        private final ClickableWidget<Widget> gearButton;

        private final ClickPad pad = new ClickPad(screenMgr);

        public MixerEntryView(ScreenManager screenManager,
                              BaseMixer mixer, MixerEntry entry,
                              MixerLoader loader, LicenseChecker checker) {
            super(screenManager);
            this.connectButton = new ToggleButton(screenMgr, "Connect");
            this.offlineButton = new ToggleButton(screenMgr, "Offline");
            this.statusLabel = new ActionButton(screenMgr, "", 4);
            this.listener = loader;
            // The pad is laid out over the whole row, and its clicks are reported as the gear
            // channel.
            pad.clickListener = id ->
                    notifyOnce(CH_GEAR, entry);

            {
                noteIcon.checked = true;
            }
            addChild(noteIcon);

            {
                statusLabel.setVisible(false);
            }
            addChild(statusLabel);
            {
                // Status code 0 shows a loading message and code 2 an error. Otherwise a Pro-only
                // mixer without a license shows Buy Pro; any other case keeps the label hidden,
                // which also changes the layout chosen in createScene.
                final LicenseStatus status = checker.status();
                if (status.code == 0) {
                    statusLabel.setLabelText("Loading license...");
                    statusLabel.setVisible(true);
                } else if (status.code == 2) {
                    statusLabel.setLabelText("License error");
                    statusLabel.setVisible(true);
                } else if (!checker.isLicensed(mixer) && mixer.requiresPro()) {
                    statusLabel.setLabelText("Buy Pro");
                    statusLabel.setVisible(true);
                }
            }

            final Widget star = new Widget(screenManager, "star");
            {
                star.alignment = 2;

                // Favourite entries get a tinted star.
                if (entry.favourite) {
                    star.setBaseScale(Colors.argbToFloat(255, 130, 0, 255));
                }
            }
            {
                starButton = new ClickableWidget<>(screenManager, star, 0);
                starButton.clickListener = id ->
                        notifyOnce(CH_STAR, entry);
            }

            final Widget gear = new Widget(screenManager, "gear");
            {
                gear.alignment = 2;
            }
            {
                gearButton = new ClickableWidget<>(screenManager, gear, 0);
                gearButton.clickListener = id ->
                        notifyOnce(CH_GEAR, entry);
            }

            {
                mixerIcon = new Widget(screenManager, mixer.getKey());
            }
            {
                // Clicks on the spacer paired with the mixer icon count as star clicks, so they
                // toggle the favourite.
                spacerButton.clickListener = id ->
                        notifyOnce(CH_STAR, entry);
            }
            {
                // Connect and Offline report their own clickIndex, so the channel comes from the
                // button.
                connectButton.clickIndex = CH_CONNECT;
                connectButton.onClickListener = id ->
                        notifyOnce(id, entry);
            }
            {
                offlineButton.clickIndex = CH_OFFLINE;
                offlineButton.onClickListener = id ->
                        notifyOnce(id, entry);
            }
            {
                statusLabel.clickListener = id ->
                        notifyOnce(id, entry);
            }

            final String title;
            {
                final StringBuilder sb = new StringBuilder();
                // The first title line is the custom name, or the brand and model name when the
                // custom name is null or empty. The second line describes the mix access.
                if (entry.name != null && !entry.name.isEmpty()) {
                    sb.append(entry.name).append('\n');
                } else {
                    sb.append(mixer.getBrand().name).append(' ').append(mixer.getName()).append('\n');
                }
                sb.append(SlotList.describe(entry.mixAccess, mixer.getChannelLabels())).append('\n');
                // A tm tag gives "via ", followed by a service name only for the tag rmbc. A
                // fixed, non-searchable hostname is shown as is; anything else is a search, and
                // the Connect button is relabelled to match.
                if (entry.hasTmTag()) {
                    sb.append("via ");
                    if (entry.tmTag.equals("rmbc")) {
                        sb.append("Mixing Station Anywhere");
                    }
                } else if (entry.hostname != null && !entry.searchable) {
                    sb.append(entry.hostname);
                } else {
                    sb.append("Search");
                    connectButton.setLabelText("Search");
                }
                title = sb.toString();
            }
            {
                titleLabel = new Label(screenManager, title, 1, 3);
            }
            addChild(titleLabel);
            addChild(mixerIcon);
            addChild(starButton);
            addChild(gearButton);
            addChild(spacerButton);
            addChild(connectButton);
            addChild(offlineButton);
            addChild(pad);
        }

        private int clickCount = 0;

        // Forwards at most one click per press
        private void notifyOnce(int index, MixerEntry entry) {
            // onDown sets the count to 1, so the first notify in a press raises it to 2. Any
            // further notify returns early until onUp resets the count to 0.
            if (clickCount > 1) {
                return;
            }
            ++clickCount;
            listener.onClick(index, entry);
        }

        @Override
        public final boolean onDown(int pointerId, int pointerType, int x, int y) {
            clickCount = 1;
            return super.onDown(pointerId, pointerType, x, y);
        }

        @Override
        public final boolean onUp(int pointerId, int pointerType, int x, int y) {
            final boolean prev = super.onUp(pointerId, pointerType, x, y);
            // The count is reset after the base handler, so the next press starts fresh.
            clickCount = 0;
            return prev;
        }

        @Override
        public final void layout(float x, float y, float width, float height) {
            super.layout(x, y, width, height);
            // The pad is placed over the whole row after the normal layout, so it takes no part in
            // createScene.
            pad.layout(x, y, width, height);
        }

        @Override
        public final LayoutItem createScene() {
            titleLabel.setPreferredSize(Metrics.unitWidth * 2f, Metrics.unitHeight);
            spacerButton.setPreferredSize(Metrics.unitWidth * 1.4f, Metrics.unitHeight * 1.5f);
            final LinearLayout connectionLayout;
            {
                final LinearLayout row = new HorizontalLayout(0, Metrics.spacing);
                row.addChild(new PairLayout(spacerButton, mixerIcon));
                row.addChild(titleLabel);
                // With a status message, the two buttons sit above it in a column; without one,
                // they go straight into the row.
                if (statusLabel.isVisible()) {
                    final ColumnLayout column = new ColumnLayout(0, Metrics.spacing);
                    column.crossSizeMode = 2;
                    {
                        final LinearLayout sub = new HorizontalLayout(0, Metrics.spacing);
                        {
                            sub.addChild(offlineButton);
                            sub.addChild(connectButton);
                        }
                        column.addChild(sub.build());
                        column.addChild(statusLabel);
                    }
                    row.addChild(column.build());
                } else {
                    row.addChild(offlineButton);
                    row.addChild(connectButton);
                }
                connectionLayout = row;
            }
            connectionLayout.build();

            final OverlayLayout overlay;
            {
                overlay = new OverlayLayout();
                {
                    // Star and gear are each 0.2 by 0.2 in overlay units, at (0, 0) and (0, 0.8).
                    overlay.addChild(starButton, 0, 0, .2f, .2f);
                    overlay.addChild(gearButton, 0, .8f, .2f, .2f);
                }
            }
            final HeaderFooterLayout root;
            {
                root = new HeaderFooterLayout(null, noteIcon,
                        new PairLayout(
                                connectionLayout,
                                overlay
                        ).build());
                root.spacing = Metrics.spacing * 2;
            }
            return root.build();
        }
    }


    /**
     * Page shown when saved mixers exist: an Add Mixer button on top and the saved-entry list
     * below, between a title header and an icon footer.
     */
    static final class MixersPanel extends ActorPanel {
        private final Label title;
        private final ActionButton addMixerButton;
        private final MixerLoader addMixerDialog;
        private final Button addMixerIcon;

        /**
         * onAddMixer handles the button. parent receives forwarded entry clicks, and onConnect
         * answers each row's license queries.
         */
        public MixersPanel(ScreenManager screenManager, MixerHistory history, MainScreen parent, ClickListener onAddMixer, MainScreen onConnect) {
            super(screenManager);
            title = new Label(screenMgr, "Mixers", 0, 1);
            addMixerButton = new ActionButton(screenMgr, "Add Mixer", 3);
            addMixerIcon = new Button(screenMgr);
            addMixerDialog = new MixerLoader(screenManager, history, parent, onConnect);
            addMixerButton.clickListener = onAddMixer;
            addChild(addMixerIcon);
            addChild(addMixerButton);
            title.setFontSize(ControlPanel.SIZE_SMALL);
            addChild(title);
            addChild(addMixerDialog);
        }

        @Override
        public final void onBoundsChanged() {
            final DockLayout layout = new DockLayout(Metrics.spacing);
            {
                final LinearLayout col = new ColumnLayout(0, Metrics.spacing);
                col.crossSizeMode = 1;
                {
                    col.addChild(addMixerButton);
                }
                layout.setTop(col.build());
                layout.center = addMixerDialog;
                layout.computePreferredWidth();
            }
            new HeaderFooterLayout(title, addMixerIcon, layout.build())
                    .build()
                    .layout(originX, originY, boundsWidth, boundsHeight);
        }
    }

    public final void setVersion(VersionInfo vi) {
        this.head.setText(vi.toString());
    }

    public MixerPage(ScreenManager screenManager, MixerHistory history, MainScreen mixerSelectScreen, MainScreen parent, MainScreen onConnect) {
        super(screenManager);
        {
            // With no history, the picker reports to mixerSelectScreen directly; with history, the
            // same callback is given to the AddMixerDialog that the Add Mixer button opens.
            inner = history.mixers.isEmpty() ?
                    new MixerSelectScreen(screenManager, mixerSelectScreen) :
                    new MixersPanel(screenManager, history, parent, cl -> new AddMixerDialog(screenManager, mixerSelectScreen).show(), onConnect);
            head.setFontSize(ControlPanel.SIZE_MINI);
        }
        addChild(head);
        addChild(inner);
    }

    @Override
    public final void onBoundsChanged() {
        final DockLayout layout = new DockLayout(Metrics.spacing);
        {
            layout.center = inner;
            layout.setBottom(head);
        }
        // The inner page fills the space above the version label.
        layout.layout(originX, originY, boundsWidth, boundsHeight);
    }

    /**
     * Popup wrapping a MixerSelectScreen, with a fixed content size of 9.5 by 9 units whatever the
     * window size.
     */
    static final class AddMixerDialog extends AbstractPopup {
        private final MixerSelectScreen selectScreen;

        public AddMixerDialog(ScreenManager screenManager, ClickListener onMixerSelected) {
            super(screenManager);
            setTitle("Add Mixer");
            // The chosen id is forwarded first, then the dialog requests focus.
            this.selectScreen = new MixerSelectScreen(screenManager, id -> {
                onMixerSelected.onClick(id);
                requestFocus();
            });
            addChild(selectScreen);
        }

        @Override
        public final float contentWidthFor(float windowWidth) {
            return Metrics.unitWidth * 9.5f;
        }

        @Override
        public final float contentHeightFor(float windowHeight, float titleHeight) {
            return Metrics.unitHeight * 9.f;
        }

        @Override
        public final void layoutContent(float cx, float cy, float cw, float ch) {
            selectScreen.layout(cx, cy, cw, ch);
        }
    }

    /**
     * Lists one MixerEntryView per saved entry and is the click listener for all of them.
     */
    static final class MixerLoader extends ActorPanel implements ItemClickListener<MixerEntry> {
        private final ScrollPane loading = new ScrollPaneY(screenMgr);
        private final MixerHistory mixers;
        private final ItemClickListener<MixerEntry> onSelect;
        private final LicenseChecker onAction;

        public MixerLoader(ScreenManager screenManager, MixerHistory history, MainScreen onSelect, MainScreen onAction) {
            super(screenManager);
            this.mixers = history;
            this.onSelect = onSelect;
            this.onAction = onAction;
            addChild(loading);
            reload();
        }


        private void reload() {
            new SyncRunnable(() -> {
                loading.clearSelection();
                final BrandRegistry brands = BaseMixer.buildBrands();
                {
                    // Entries whose console id is not in the brand registry are removed from the
                    // history list itself and get no row.
                    for (final Iterator<MixerEntry> i = mixers.mixers.iterator(); i.hasNext(); ) {
                        final MixerEntry entry = i.next();
                        final BaseMixer mixer = brands.findModelById(entry.consoleId);
                        if (mixer == null) {
                            i.remove();
                            continue;
                        }
                        final Actor view = new MixerEntryView(screenMgr, mixer, entry, this, onAction);
                        loading.addChild(view);
                    }
                }
                // If the loader has already been laid out, it clears its scene and lays out again;
                // before that, the first onBoundsChanged does the work.
                if (boundsWidth > 0) {
                    clearScene();
                    onBoundsChanged();
                }
            }).runAndWait();
        }

        private void handleClick(int clickIndex, MixerEntry entry) {
            // Channel 0 (the star) toggles the favourite flag in the history and rebuilds the
            // rows; any other channel goes to onSelect with the entry.
            if (clickIndex == 0) {
                mixers.toggleFavourite(entry);
                reload();
            } else {
                onSelect.onClick(clickIndex, entry);
            }
        }

        @Override
        public final void onBoundsChanged() {
            final LayoutItem scene = createScene();
            // Rows are placed with unbounded height, then the scroll pane is fitted to the visible
            // area.
            scene.layout(originX, originY, boundsWidth, Integer.MAX_VALUE);
            loading.layout(originX, originY, boundsWidth, boundsHeight);
        }


        @Override
        public final LayoutItem createScene() {
            final LinearLayout col = new ColumnLayout(0, Metrics.spacing);
            {
                for (Actor conn : loading) {
                    col.addChild(conn);
                }
            }
            final PaddedNode out = new PaddedNode(col.build());
            {
                // No vertical margin, and one spacing on each side.
                out.setMargins(0);
                out.setHorizontalMargins(Metrics.spacing);
            }
            return out.build();
        }

        @Override
        public final void onClick(int index, MixerEntry item) {
            handleClick(index, item);
        }
    }

    /**
     * Answers the license questions each MixerEntryView asks while building its status text.
     */
    public interface LicenseChecker {
        LicenseStatus status();

        boolean isLicensed(BaseMixer mixer);
    }

    /**
     * Tile for a brand, shared by the brand grid and the brand strip; its clickIndex is the brand
     * id, which the selection code matches on. When an alias is set, the text label is hidden and
     * text fitting follows aliasEnabled.
     */
    static TextLabel brandLabel(ScreenManager screenManager, Brand brand) {
        final TextLabel label;
        {
            label = new TextLabel(screenManager, brand.alias, brand.name);
            {
                label.autoContrast = true;
            }
            label.clickIndex = brand.id;
            if (brand.alias != null) {
                label.label.setVisible(false);
                label.setFitText(brand.aliasEnabled);
            }
        }
        return label;
    }
}
