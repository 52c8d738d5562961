/*
 * Edits one layer of the session's layer data. The layer number comes from saved state, and the
 * layer is loaded from the session's LayerManager2 and wrapped in a ChannelList. Every change made
 * through that ChannelList calls refresh on its registered listeners: LayerPanel saves the whole
 * layer data, and ItemListPanel rebuilds its item views. ItemListPanel brings together a channel
 * selector, a target-mix choice, a color-mode choice and a draggable list of the layer's items.
 * Renaming, resetting and deleting rebuild the screen by calling unload and then load. That cycle
 * is also what replaces the item panel, so load must run before any menu or click handler that
 * reads channels.
 */
package blob.channels;

import blob.adapter.DelegatingModel;
import blob.adapter2.BindableAdapter;
import blob.adapter2.DataAdapter;
import blob.anim.Button;
import blob.atlas.PathPrefix;
import blob.base2.FormattedStringBinding;
import blob.element.LayoutItem;
import blob.channels2.DraggableList;
import blob.channels2.GroupListPanel;
import blob.choice.ChoiceScale;
import blob.choice.Holder;
import blob.choice.TextChoice;
import blob.mixer37.MixerBase;
import blob.controller.ScreenController;
import blob.buttons.ActionButton;
import blob.buttons.Channel;
import blob.buttons.IndexedChannel;
import blob.devson.JsonObject;
import blob.popup.ColorPickerPanel;
import blob.popup.MessageDialog;
import blob.popup.PopupBuilder;
import blob.items.EmptyItem;
import blob.items.Item;
import blob.items.ItemFactory;
import blob.factory6.BaseComponent;
import blob.format.IndexMapper;
import blob.layers.ChannelSlot;
import blob.layers.LayerItem;
import blob.layers.LayerManager2;
import blob.layers.Refreshable;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.log3.Log;
import blob.member.Member;
import blob.menu3.MenuItem;
import blob.mixer12.ChannelTrack;
import blob.mixer12.TrackManager;
import blob.controls3.MixerControl;
import blob.mixservice.MixService;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.afs.ProjectScreen;
import blob.scene5.Actor;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.selectors.SignalBase;
import blob.ui.tabs.ItemStrip;
import blob.ui.tabs.Spacer;
import blob.track.Track;
import blob.ui.ClickListener;
import blob.ui.GestureListener;
import blob.ui.ItemClickListener;
import blob.ui.Metrics;
import blob.ui.PositionListener;
import blob.widget2.Label;
import blob.widget3.ActorPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * onClick(int) handles the layer-name button, onClick(int, Object) handles actions from the item
 * strip, and refresh is called by ChannelList after each change.
 */
public final class LayerPanel extends BaseComponent implements ClickListener, ItemClickListener, Refreshable {
    /**
     * Written to and read from node state under the key "layerId", so the layer shown survives a
     * state round trip.
     */
    public int layerId;
    /**
     * Set to null by unload, so the next load builds a fresh panel bound to the fresh ChannelList.
     */
    private ItemListPanel itemPanel;
    private ChannelList channels;
    private LayerManager2 layerData;

    /** The layer setup of the first layer (layer 0), until the saved state gives another. */
    public LayerPanel(DesktopScreen desktop) {
        this(desktop, 0);
    }

    public LayerPanel(DesktopScreen desktop, int layerId) {
        super(desktop, 20);
        this.layerId = layerId;
    }

    @Override
    public final void attach(JsonObject nodeData) {
        // Passes the current layerId as the second argument and mirrors fillState, which writes
        // the same key.
        layerId = nodeData.getInt("layerId", layerId);
    }

    @Override
    public final void load() {
        layout.showMessage("Layer Setup");
        layout.showWarning("Overview");
        // Capped at 40 and handed to bind as the maximum shown in the count text; for example, a
        // view height of 1080 gives 40 and a height of 30 gives 30.
        int height = Math.min(service.platform.view.height, 40);
        // The session must be a LayerManager2, or this cast throws ClassCastException.
        layerData = (LayerManager2)service.session;
        LayerItem layer = layerData.getLayer(layerId);
        // A new ChannelList is made on every load; unload removes this panel as its listener, so
        // listeners from old lists do not pile up on the panel.
        channels = new ChannelList(layer);
        channels.addListener(this);
        // After unload this is null, so every load that follows an unload builds and binds a new
        // panel against the new ChannelList.
        if (itemPanel == null) {
            itemPanel = new ItemListPanel(layout, channels, this,
                    this, context, service);
            itemPanel.bind(layerData, height);
        }
        layout.handleSelectionOf(itemPanel);
    }

    @Override
    public final void handleMenu(MenuItem menu) {
        // The ids 8, 6 and 17 given here are the ones onMenuItem dispatches on.
        MenuItem btn = menu.addGroup("Add", "new", 0);
        btn.addItem(8, "IDCA", PathPrefix.PREFIX, 2);
        btn.addItem(6, "Blank Element", PathPrefix.PREFIX, 2);
        menu.addItem(17, "Reset", "undo", 0);
    }

    @Override
    public final void unload() {
        // Guards the case where unload runs before load has set these fields.
        if (channels != null) {
            channels.removeListener(this);
        }
        if (itemPanel != null) {
            // dispose also removes the panel from its ChannelList's listeners, so a discarded
            // panel no longer refreshes.
            itemPanel.dispose();
            itemPanel = null;
        }
    }

    @Override
    public final void fillState(JsonObject nodeData) {
        nodeData.putInt("layerId", layerId);
    }

    @Override
    public final boolean onMenuItem(int id, Actor actor) {
        // Reset asks first. On "Yes", the layer is released through ChannelList, which saves and
        // refreshes, and then the screen is rebuilt from the emptied layer.
        if (id == 17) {
            MessageDialog popup = new MessageDialog(layout);
            popup.setTitle("Reset layer");
            popup.setBodyText("This will remove all items from this layer.\nContinue?");
            popup.setDefaultButton("Yes", (f) -> {
                channels.reset();
                unload();
                load();
            });
            popup.setPositiveButton("No", null);
            popup.show();
            return true;
        }
        else if (id == 8) {
            // Creates a new console track, adds it to this layer, and opens ChannelSetup for the
            // route index of that track.
            ChannelTrack track = service.consoleLink.createTrack();
            this.channels.addTrack(track);
            ChannelSetup setup = new ChannelSetup(app);
            setup.channelId = track.route.index;
            layout.setScreen(setup);
            return true;
        }
        else if (id == 6) {
            addChannel();
            return true;
        }
        // Any other id returns false, so the menu item is left unhandled here.
        return false;
    }

    /**
     * Adds a placeholder EmptyItem when the layer's canAddMore allows it, and otherwise only logs
     * a message. It does nothing before load has created channels.
     */
    private void addChannel() {
        if (channels == null) {
            return;
        }
        if (channels.layer.canAddMore()) {
            EmptyItem dummy = new EmptyItem();
            channels.addChannel(dummy);
        }
        else {
            Log.log(layout, "Channel limit reached", 0);
        }
    }

    @Override
    public final void onClick(int id) {
        // Opens a popup prefilled with the current layer name. The ActionButton's text is set only
        // when the item panel is built, so the rename action rebuilds the screen to show the new
        // name.
        LayerItem layer = channels.layer;
        PopupBuilder pb = new PopupBuilder(layout, layout.game.launcher);
        pb.addIconAction(20);
        pb.dismissible = true;
        pb.title = "Layer name";
        pb.message = layer.getName();
        pb.help = "Enter a new layer name";
        pb.addAction((newName) -> {
            layer.setName(newName);
            unload();
            load();
            return true;
        });
    }

    /**
     * The idx argument is a position in this layer's item list. REMOVE drops the item only from
     * this layer. EDIT opens the track's setup. DELETE removes the track from every layer and then
     * from the console.
     */
    private void handleItemAction(int action, Integer idx) {
        if (action == ItemListPanel.ACTION_REMOVE) {
            channels.removeAt(idx);
        }
        else if (action == ItemListPanel.ACTION_EDIT) {
            Item el = channels.layer.getItems().get(idx);
            ChannelSetup setup = new ChannelSetup(app);
            setup.channelId = el.track.route.index;
            layout.setScreen(setup);
        }
        else if (action == ItemListPanel.ACTION_DELETE) {
            Item el = channels.layer.getItems().get(idx);
            ChannelTrack track = (ChannelTrack)el.track;
            // Visits every layer, not just this one, so no layer keeps an item for the track that
            // is about to be removed from the console.
            for (int i = 0; i < layerData.getLayerCount(); i++) {
                LayerItem layer = layerData.getLayer(i);
                el = layer.find(track, -1);
                layer.remove(el);
            }
            // Runs after the layer loop, so the track is taken out of the layers before the
            // console drops it.
            service.consoleLink.removeTrack(track);
            // The loop above changes the LayerItems directly rather than through ChannelList, so
            // no listener is notified; this explicit rebuild refreshes the views instead.
            unload();
            load();
        }
    }

    @Override
    public final void refresh() {
        // ChannelList calls this after each change it makes. It saves all the layer data, not just
        // this layer, and is skipped before load has set layerData.
        if (layerData != null) {
            layerData.save();
        }
    }

    @Override
    public final void onClick(int id, Object data) {
        // When called from ItemListPanel.onFling, id is the strip index and data is the boxed
        // fling flags, which are used here as the item index.
        handleItemAction(id, (Integer)data);
    }

    // ----- Channel list model -----

    static final class ChannelList {
        /**
         * Each mutator forwards to the LayerItem and then notifies every listener in the order
         * they were registered.
         */
        final LayerItem layer;
        /**
         * This list may hold duplicates. Notification iterates it directly, so a listener must not
         * add or remove listeners during refresh, or the ArrayList iterator throws
         * ConcurrentModificationException.
         */
        private final List<Refreshable> listeners = new ArrayList<>();

        ChannelList(LayerItem layer) {
            this.layer = layer;
        }

        public final void addListener(Refreshable listener) {
            listeners.add(listener);
        }

        public final void removeListener(Refreshable listener) {
            listeners.remove(listener);
        }

        public final int addChannel(Item channel) {
            // Returns the index given by LayerItem.add after the listeners have already been
            // notified.
            int index = layer.add(channel);
            notifyListeners();
            return index;
        }

        public final void addTrack(ChannelTrack track) {
            layer.addTrack(track);
            notifyListeners();
        }

        public final void removeAt(int index) {
            layer.removeAt(index);
            notifyListeners();
        }

        public final void removeChannel(Item channel) {
            layer.remove(channel);
            notifyListeners();
        }

        public final void moveChannel(int from, int to) {
            layer.move(from, to);
            notifyListeners();
        }

        public final void reset() {
            layer.release();
            notifyListeners();
        }

        private void notifyListeners() {
            for (Refreshable r : listeners) {
                r.refresh();
            }
        }
    }

    // ----- Item list -----

    static final class ItemListPanel extends ActorPanel implements GestureListener, PositionListener, DataListener, Refreshable {
        /**
         * These values are the action ids that LayerPanel.handleItemAction compares against; the
         * outer class can read them despite private access because they are nested members.
         */
        private static final int
                ACTION_REMOVE = 0,
                ACTION_EDIT = 1,
                ACTION_DELETE = 2;

        /**
         * A pool of Channel views, one per layer item. It is resized and relabelled by
         * refreshItems rather than rebuilt from scratch.
         */
        private final List<Channel> channelViews = new ArrayList<>();
        private final DraggableList dataList;

        private final ChannelList owner;

        private final ChannelSelector selector;
        private final Button button = new Button(screenMgr);
        private final ItemStrip strip = new ItemStrip(screenMgr, new MenuItem[0]);
        private final ActionButton rowView;
        private final Label nameLabel;
        private final Label nameInput = new Label(screenMgr, "");

        /**
         * The selected target mix, shared by the selector options, the target-mix list and the pro
         * check. It starts at -99, which ChannelLabel shows as "Any".
         */
        private final Model<Integer> anyValue = DataAdapter.of(-99);
        /**
         * Holds the current item count and feeds the "%s of max" text.
         */
        private final Model<Integer> zeroValue = DataAdapter.of(0);

        private final ItemClickListener<Integer> layerListener;

        /**
         * Filled by bind. refreshItems reads it when building labels, so bind must run before any
         * item with a track is shown.
         */
        private List<Holder<MixerControl>> dataItems;

        private final TargetMixPanel mixPanel;
        private final ColorModePanel colorPanel;

        private final ScreenController controller;

        /**
         * Both LayerPanel arguments are the outer panel: listener receives strip actions through
         * onFling, and action receives clicks on the layer-name button.
         */
        public ItemListPanel(ScreenManager screen, ChannelList datalist,
                             LayerPanel listener,
                             LayerPanel action, ScreenController controller, MixService mixService) {
            super(screen);
            this.mixPanel = new TargetMixPanel(screenMgr);
            this.owner = datalist;
            this.controller = controller;
            MixerBase mixer = mixService.console;
            this.selector = new ChannelSelector(screen, mixer, mixService.consoleLink);

            LayerItem layer = datalist.layer;
            // Seeds the count so the text is correct before bind calls refreshItems.
            zeroValue.setValue(layer.size(), this);

            layerListener = listener;
            dataList = new DraggableList(screen, this);
            dataList.reorderListener = this;
            nameLabel = new Label(screen, "Name:");
            rowView = new ActionButton(screen, layer.getName(), 0);
            rowView.clickListener = action;
            colorPanel = new ColorModePanel(screen);

            addChild(button);
            addChild(rowView);
            addChild(nameLabel);
            addChild(nameInput);
            addChild(selector);
            addChild(mixPanel);
            addChild(colorPanel);
            // The action strip starts hidden. onValue shows it, onRelease hides it, and
            // onBoundsChanged places it over the selector.
            strip.setVisible(false);
            addChild(strip);
            addChild(dataList);

            // Every change to the target mix goes through dataChanged and then the pro check.
            anyValue.addListener(this);
        }

        /**
         * Wires the count text, selector, target-mix and color panels to the models and data,
         * registers for list changes, and then builds the initial views.
         */
        public final void bind(LayerManager2 data, int maxChannels) {
            // For example, with maxChannels 40 and 3 items the text reads "Drag to change order /
            // remove." followed by "3 of 40" on the next line.
            String s = "Drag to change order / remove.\n%s of " + maxChannels;
            nameInput.setDataSource(new FormattedStringBinding(s, zeroValue));

            selector.bindOptions(owner, anyValue);

            // Paired with the removal in dispose.
            owner.addListener(this);

            dataItems = data.getSourceChoices();

            mixPanel.applyTargets(anyValue, data);

            colorPanel.bindLayer(owner.layer);

            refreshItems();
        }

        @Override
        public final void dispose() {
            super.dispose();
            owner.removeListener(this);
        }

        /**
         * Rebuilds the whole layout on each call. The top row holds name, target mix and color
         * mode; the centre holds the button and selector; the bottom holds the count text and the
         * item list.
         */
        @Override
        public final void onBoundsChanged() {
            DockLayout dock = new DockLayout(Metrics.gap);

            LinearLayout edit = new HorizontalLayout(0, Metrics.gap);
            edit.addChild(nameLabel);
            edit.addChild(rowView);
            edit.addChild(new Spacer(screenMgr));
            edit.addChild(mixPanel);
            edit.addChild(new Spacer(screenMgr));
            edit.addChild(colorPanel);
            LayoutItem top = edit.build();
            dock.setTop(top);

            HeaderFooterLayout headerFooter = new HeaderFooterLayout(null, button, selector);
            headerFooter.crossSizeMode = 1;
            headerFooter.kind = 2;
            dock.center = headerFooter.build();

            dataList.setPreferredHeight(Metrics.rowHeight * 1.5f);

            nameInput.setPreferredWidth(boundsWidth);
            LinearLayout bottom = new ColumnLayout(0, Metrics.gap);
            bottom.crossSizeMode = 1;
            bottom.addChild(nameInput);
            bottom.addChild(dataList);
            dock.setBottom(bottom.build());

            dock.layout(originX, originY, boundsWidth, boundsHeight);

            // Must run after dock.layout, because it copies the selector's position and size,
            // which that call has just set.
            strip.layout(selector.originX, selector.originY, selector.boundsWidth, selector.boundsHeight);
        }

        /**
         * Called by DraggableList after a reorder. An unchanged position is skipped, so a drop in
         * place triggers no notification and no save.
         */
        @Override
        public final void positionChanged(int p, int l) {
            if (p != l) {
                owner.moveChannel(p, l);
            }
        }

        @Override
        public final void refresh() {
            refreshItems();
        }

        /**
         * Grows or shrinks the view pool to match the item count, then relabels each view from the
         * item at the same position. For example, with 5 views and 3 items, delta is -2 and the
         * first two views are removed and disposed.
         */
        private synchronized void refreshItems() {
            LayerItem layer = this.owner.layer;
            int count = layer.getItems().size();
            zeroValue.setValue(count, this);

            int delta = count - channelViews.size();
            if (delta > 0) {
                for (int i = 0; i < delta; i++) {
                    Channel button = new Channel(screenMgr);
                    channelViews.add(button);
                }
            }
            if (delta < 0) {
                for (int i = delta; i < 0; i++) {
                    Actor channel = channelViews.remove(0);
                    channel.dispose();
                    channel.fireListeners();
                }
            }

            // The list receives the resized pool before the views are relabelled below.
            dataList.setItems(channelViews);

            for (int i = 0; i < channelViews.size(); i++) {
                Channel view = channelViews.get(i);
                view.dispose();
                Item item = layer.getItems().get(i);
                // An item without a track is shown disabled, with an empty detail text and a label
                // of "Not available" or "Blank".
                if (item.track == null) {
                    view.setDetailText("");
                    view.setEnabled(false);
                    if (item.isUnavailable()) {
                        view.setLabelText("Not available");
                    }
                    else {
                        view.setLabelText("Blank");
                    }
                }
                else {
                    Track track = item.track;
                    // Sets a plain label first, then a two-line source made of the track name and
                    // the ChannelLabel that resolves the item's slot against dataItems.
                    view.setLabelText(track.config.nameValue.getText());
                    view.setLabelSource(new FormattedStringBinding("%s\n%s",
                            track.config.nameValue.toAdapter(),
                            new ChannelLabel(item.slot, dataItems)));
                }
            }

            // Layout is redone only once bounds are known; before the first layout the width is 0.
            if (boundsWidth > 0) {
                onBoundsChanged();
            }
        }

        /**
         * Any value other than -99 chosen without pro is rejected with a message and reset to -99.
         * That reset fires dataChanged again with -99, which passes the check.
         */
        private void updateProState(Integer newValue) {
            if (newValue != -99 && !controller.isPro()) {
                Log.log(screenMgr, "Only available in pro version", 0);
                anyValue.setValue(-99, this);
            }
        }

        /**
         * Chooses the strip actions for the pressed item. Items that own their track also get
         * Delete and Edit, and every item gets Remove.
         */
        @Override
        public final void onValue(int idx) {
            if (this.owner.layer.getItems().get(idx).ownsTrack()) {
                this.strip.setItems(new MenuItem[] {
                        new MenuItem(ACTION_DELETE, "Delete IDCA", "trash", 0),
                        new MenuItem(ACTION_EDIT, "Edit IDCA", "labels", 0),
                        new MenuItem(ACTION_REMOVE, "Remove", "undo", 0)
                });
            }
            else {
                this.strip.setItems(new MenuItem[] {
                        new MenuItem(ACTION_REMOVE, "Remove", "undo", 0)
                });
            }
            strip.setVisible(true);
        }

        @Override
        public final void onDrag(float x, float y) {
            this.strip.highlightAt(x, y);
        }

        @Override
        public final void onRelease() {
            this.strip.setVisible(false);
        }

        @Override
        public final void onFling(float x, float y, int flags) {
            // The index under the pointer becomes the action id passed to the outer panel, and the
            // fling flags are passed as the data.
            int idx = this.strip.indexAt(x, y);
            this.layerListener.onClick(idx, flags);
        }

        @Override
        public final void dataChanged(Object sender, Object data) {
            // The first argument is read as the new Integer value.
            updateProState((Integer)sender);
        }
    }

    /**
     * Resolves an element's mix index to a display name.
     */
    static final class ChannelLabel extends DelegatingModel {
        /**
         * The item's slot index. The values -99 and -100 are special and show as "Any" and "None".
         */
        private final int index;
        private final Holder<MixerControl>[] options;

        protected final IndexMapper mapper = new IndexMapper();

        @SuppressWarnings("unchecked")
        public ChannelLabel(int index, List<Holder<MixerControl>> list) {
            super(null);
            this.index = index;
            // Copies the choices into an array once, so the label keeps this snapshot even if the
            // source list changes later.
            this.options = (Holder<MixerControl>[])list.toArray(new Holder[0]);
            mapper.setChannels(options);
        }

        private BindableAdapter<String> bindable;

        /**
         * Maps the global index to a position in options through the mapper; a result out of range
         * gives "N/A". Otherwise the label binds to that choice's name adapter and returns its
         * value.
         */
        private String formatValue() {
            if (index == -99) {
                return "Any";
            }
            else if (index == -100) {
                return "None";
            }
            else {
                int localIndex = mapper.toLocalIndex(index);
                if (localIndex < 0 || localIndex >= options.length) {
                    return "N/A";
                }
                else {
                    Holder<MixerControl> holder = options[localIndex];
                    // The listener is moved to the new name adapter only while this model has
                    // listeners of its own, so a label nobody watches does not subscribe to the
                    // name.
                    boolean listening = !listenerList.isEmpty();
                    if (listening) {
                        detachSource();
                    }
                    bindable = holder.get().getName();
                    if (listening) {
                        attachSource();
                    }
                    return bindable.getValueOrDefault();
                }
            }
        }

        @Override
        public final void attachSource() {
            if (bindable != null) {
                bindable.addListener(this);
            }
        }

        @Override
        public final void detachSource() {
            if (bindable != null) {
                bindable.removeListener(this);
            }
        }

        @Override
        public final Object getValue() {
            return formatValue();
        }

        @Override
        public final void setValue(Object data, Object sender) {
            String newValue = (String)data;
        }
    }

    /**
     * Lists the console's channels followed by the track manager's tracks, and shows one check
     * option per entry to say whether it is in the layer for the selected target mix.
     */
    static final class ChannelSelector extends ActorPanel {
        private final GroupListPanel channelDataList;

        private final MixerBase<?> channelSource;
        private final ArrayList<Track> sourceList;

        /**
         * Proxies whether a track is part of the layer as a boolean value.
         */
        final class ChannelOption extends DelegatingModel implements Refreshable {
            /**
             * Checked means the layer has an item for this track at the current target-mix value.
             * Setting it adds or removes that item through the ChannelList.
             */
            private final ChannelList list;
            private final Track track;
            private final ItemFactory factory;

            ChannelOption(ChannelList list, Track track,
                          ItemFactory factory, Model<Integer> source)
            {
                super(source);
                this.list = list;
                this.track = track;
                this.factory = factory;
            }

            @Override
            public final void attachSource() {
                super.attachSource();
                // Also listens to the ChannelList, so the check state is re-read after any change
                // to the layer, including changes made elsewhere.
                list.addListener(this);
            }

            @Override
            public final void detachSource() {
                super.detachSource();
                list.removeListener(this);
            }

            @Override
            public final void refresh() {
                notifyChanged(this);
            }

            private void setChecked(Boolean newValue, Object sender) {
                if (newValue) {
                    // When the layer is full, it logs a message and returns without notifying.
                    if (!list.layer.canAddMore()) {
                        Log.log(ChannelSelector.this.screenMgr, "Channel limit reached", 0);
                        return;
                    }
                    // Sidechain tracks are built straight from the ChannelTrack. Other tracks are
                    // looked up by route index in the mixer's channel list, and nothing is added
                    // if no member matches.
                    if (track.hasSidechain()) {
                        list.addChannel(ItemFactory.fromChannel((ChannelTrack)track));
                        notifyChanged(sender);
                    }
                    else {
                        Member m = Member.find(ChannelSelector.this.channelSource.model.channelList, track.route.index);
                        if (m == null) {
                            return;
                        }
                        list.addChannel(factory.create(m, ((Integer)source.getValue()).intValue()));
                        notifyChanged(sender);
                    }
                }
                else {
                    // Removal looks the item up at the current target value, the same lookup that
                    // isChecked uses.
                    Item el = list.layer.find(track, ((Integer)source.getValue()).intValue());
                    list.removeChannel(el);
                    notifyChanged(sender);
                }
            }

            private Boolean isChecked() {
                return list.layer.find(track, ((Integer)source.getValue()).intValue()) != null;
            }

            @Override
            public final Object getValue() {
                return isChecked();
            }

            @Override
            public final void setValue(Object data, Object sender) {
                setChecked((Boolean)data, sender);
            }
        }

        public ChannelSelector(ScreenManager screen, MixerBase<?> channelSource, TrackManager trackManager) {
            super(screen);
            this.channelSource = channelSource;
            // Console channels come first and manager tracks follow; this order is the index order
            // that bindOptions relies on.
            this.sourceList = new ArrayList<>(Arrays.asList(channelSource.channels));
            this.sourceList.addAll(trackManager.tracks);
            this.channelDataList = new GroupListPanel(screen, channelSource, sourceList, true);
            addChild(channelDataList);
        }

        public final void bindOptions(ChannelList list, Model<Integer> source) {
            ItemFactory factory = new ItemFactory(channelSource);
            // Built in the same order as sourceList, the list given to GroupListPanel, so adapter
            // i belongs to entry i.
            Model[] adapters = new Model[this.sourceList.size()];
            for (int i = 0; i < adapters.length; i++) {
                Track track = this.sourceList.get(i);
                ChannelOption n = new ChannelOption(list, track, factory, source);
                adapters[i] = n;
            }

            channelDataList.bindChecks(adapters);
        }

        @Override
        public final void onBoundsChanged() {
            channelDataList.layout(originX, originY, boundsWidth, boundsHeight);
        }
    }

    public static final class TargetMixPanel extends ActorPanel {
        private final Label targetLabel = new Label(screenMgr, "Target Mix:");
        private final SignalBase targetList = new SignalBase(screenMgr);

        public TargetMixPanel(ScreenManager screen) {
            super(screen);
            addChild(targetList);
            addChild(targetLabel);
        }

        /**
         * Turns each source choice into a string holder that keeps the choice's index. The name is
         * read once here, unlike ChannelLabel, which follows later changes.
         */
        public final void applyTargets(Model<Integer> source, LayerManager2 data) {
            List list = data.getSourceChoices();
            @SuppressWarnings("unchecked")
            Holder<String>[] stringOptions = new Holder[list.size()];
            for (int i = 0; i < list.size(); i++) {
                Holder<MixerControl> h = (Holder<MixerControl>)list.get(i);
                stringOptions[i] = Holder.of(h.get().getName().getValueOrDefault(), h.index);
            }
            targetList.bindItems(source, stringOptions);
        }

        @Override
        public final LayoutItem createScene() {
            LinearLayout layout = new HorizontalLayout(0, Metrics.gap);
            layout.addChild(targetLabel);
            layout.addChild(targetList);
            return layout.build();
        }
    }

    public static final class ColorModePanel extends ActorPanel implements ItemClickListener, DataListener {
        private final Label modeLabel = new Label(screenMgr, "Color Mode:");
        private final SignalBase modeList = new SignalBase(screenMgr);
        private final IndexedChannel modeToggle = new IndexedChannel(screenMgr, 0);
        /**
         * The mode choice starts at 0. Changes to it reach dataChanged, which shows the toggle
         * only for 2, the value listed for "Fixed".
         */
        private final Model<Integer> modeOptions;
        private Model<Integer> modeState;

        private LayerItem currentLayer;

        public ColorModePanel(ScreenManager screen) {
            super(screen);
            modeOptions = DataAdapter.ofNumber(0,
                    new ChoiceScale("Color Mode",
                            new TextChoice[] {
                                    new TextChoice("Auto", 1, 1),
                                    new TextChoice("Fixed", 2, 2),
                                    new TextChoice("None", 0, 0)
                            }));
            modeOptions.addListener(this);
            modeToggle.clickListener = this;
            addChild(modeLabel);
            addChild(modeList);
            addChild(modeToggle);
        }

        /**
         * Binds the toggle and the color picker to the layer's slot selector, then loads the saved
         * mode. Setting the mode fires dataChanged, which sets the toggle's visibility.
         */
        public final void bindLayer(LayerItem layer) {
            currentLayer = layer;
            ChannelSlot state = layer.getState();
            modeState = state.selector;
            modeToggle.bindIndex(modeState);
            modeList.bindSource(modeOptions);
            modeOptions.setValue(state.index, this);
        }

        @Override
        public final void dispose() {
            // Writes the chosen mode back to the layer's slot state. It needs bindLayer to have
            // run first, or currentLayer is null.
            currentLayer.getState().index = modeOptions.getValue();
            super.dispose();
        }

        @Override
        public final LayoutItem createScene() {
            LinearLayout layout = new HorizontalLayout(0, Metrics.gap);
            layout.addChild(modeLabel);
            layout.addChild(modeList);
            layout.addChild(modeToggle);
            return layout.build();
        }

        private void showColorPicker() {
            // The picker edits modeState, the same selector model that the toggle is bound to.
            ColorPickerPanel popup = new ColorPickerPanel(this.screenMgr, this.modeState);
            popup.show();
        }

        private void updateToggle(Integer newValue) {
            modeToggle.setVisible(newValue == 2);
        }

        @Override
        public final void onClick(int id, Object source) {
            Track t = (Track)source;
            this.showColorPicker();
        }

        @Override
        public final void dataChanged(Object sender, Object data) {
            // As in ItemListPanel, the first argument is read as the new value.
            updateToggle((Integer)sender);
        }
    }
}
