/*
 * Extends the single-effect panel with one view per endpoint of the slot's effect group, each
 * showing its current route. Clicking a view's route box opens a RackPanel with one strip per
 * endpoint. Each strip lets the user pick a routing mode and a source, and holds the pick in a
 * RoutePair node until Apply commits it to the router. Meanwhile a RoutingLink reports each node
 * change to the router as it happens.
 */
package blob.fx2;

import blob.element.LayoutItem;
import blob.abs.BaseLayout;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.buttons.ActionButton;
import blob.buttons.ToggleButton;
import blob.panels.PanelBase;
import blob.adapter2.DataAdapter;
import blob.common.Pair;
import blob.selectors.SignalBase;
import blob.selectors.SignalPicker;
import blob.anim.Button;
import blob.popup.AbstractPopup;
import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.fx4.ParamSlot;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.rack2.ModuleBank;
import blob.routing17.ConsoleRouter;
import blob.routing17.Endpoint;
import blob.routing17.Item;
import blob.routing17.Match;
import blob.routing17.Routable;
import blob.routing17.RoutePair;
import blob.routing17.Track;
import blob.routing17.TrackList;
import blob.routing18.RoutingEntry;
import blob.routing18.RoutingTable;
import blob.screen2.ScreenManager;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget3.ActorPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * Effect slot panel that lists the effects of its rack and opens a routing popup on click.
 */
public final class InsertRack extends EffectPanelBase.SingleEffect implements ClickListener {

    /**
     * Filled only by configure and read by buildContent, so configure must run before the scene is
     * built for the views to appear.
     */
    private final List<RackSlotView> slotViews = new ArrayList<>();
    private ModuleBank slot;
    private RoutingTable routing;
    private Track<Endpoint> effects;

    public InsertRack(ScreenManager screenManager) {
        super(screenManager);
    }

    @Override
    public final void configure(ParamSlot params, ClickListener callback) {
        super.configure(params, callback);
        this.slot = track.effects.banks[effectIndex];

        ConsoleRouter slotRouter = track.createLinker();
        // Without a router, routing and effects stay unset and no slot views are created.
        if (slotRouter == null) return;

        routing = slotRouter.createRouteMap(slot);

        int portCount = slot.getPortCount();
        // The endpoint group for this slot is sized by the bank's port count.
        effects = slotRouter.getTargetGroup(effectIndex, portCount);

        int effectCount = effects.children.size();
        // A single endpoint makes its view an insert with an "Ins On" toggle; two or more make
        // every view a send, so three endpoints give three send views without toggles.
        boolean showRouting = effectCount > 1;

        for (int i = 0; i < effectCount; i++) {
            RackSlotView view = new RackSlotView(screenMgr, this, showRouting);
            view.bind(effects.children.get(i), routing, track);
            addChild(view);
            slotViews.add(view);
        }
    }

    @Override
    public final BaseLayout buildContent() {
        DockLayout layout = new DockLayout(Metrics.gap);

        ColumnLayout sends = new ColumnLayout(0, Metrics.gap);
        sends.crossSizeMode = 1;

        for (RackSlotView view : slotViews) {
            sends.addChild(view);
        }
        layout.setLeft(sends.build());
        layout.center = typeLabel;

        return layout.build();
    }

    @Override
    public final void onClick(int button) {
        // Reached from any slot view's route box; each click builds a new popup from the current
        // group, table and bank.
        RackPanel dialog = new RackPanel(screenMgr);
        dialog.buildStrips(effects, routing, slot, track);
        dialog.show();
    }

    /**
     * Shows one endpoint's routing: a route box bound to the matched table item, a name label,
     * and, for an insert, a toggle for the port's insert state. Every change of the endpoint's
     * primary index looks the route up again.
     */
    static final class RackSlotView extends ActorPanel implements DataListener {

        private Endpoint source;
        private RoutingTable routing;
        private MixerBase<?> track;

        private final PanelBase routeBox = new PanelBase(screenMgr);
        private final Label nameLabel = new Label(screenMgr, "");
        private ToggleButton insertToggle;
        private final Button meter = new Button(screenMgr);
        private final boolean isSend;

        public RackSlotView(ScreenManager screenManager, InsertRack rack, boolean send) {
            super(screenManager);

            this.isSend = send;
            // Route box clicks go to the owning InsertRack, which opens the routing popup.
            routeBox.onClickListener = rack;

            addChild(meter);
            addChild(routeBox);
            addChild(nameLabel);

            if (!isSend) {
                insertToggle = new ToggleButton(screenManager, "Ins On");
                addChild(insertToggle);
            }
        }

        public final void bind(Endpoint endpoint, RoutingTable routingTable, MixerBase<?> trackModel) {
            this.track = trackModel;
            this.source = endpoint;
            this.routing = routingTable;
            // Only the primary index is watched, so a change of the secondary index alone does not
            // refresh the view.
            endpoint.getPrimaryIndex().addListener(this);

            updateView();
        }

        @Override
        public final void dispose() {
            super.dispose();

            if (source != null) {
                source.getPrimaryIndex().removeListener(this);
            }
        }

        private void updateView() {
            // The pair (secondary, primary) is looked up in the table; with no match the view
            // keeps its current content.
            Pair<RoutingEntry, Match<Item>> route = routing.findEntryByIds(source.getSecondaryIndex().getValue(), source.getPrimaryIndex().getValue());
            if (route == null) return;

            Match<Item> match = route.second;
            // The route box is disposed before it is bound afresh to the matched item.
            routeBox.dispose();
            routeBox.bind(match.item, match.group, 0, track);

            // A send shows the endpoint's name and puts the entry name in the route box title. An
            // insert shows the entry name and sets the toggle from the first port's insertOn, or
            // to off when the item has no port index.
            if (isSend) {
                nameLabel.setText(source.getDisplayedName());
                routeBox.title.setText(route.first.name);
            } else {
                if (match.item.portIndex != null) {
                    insertToggle.setStateValue(match.item.portIndex.first.insertOn);
                } else {
                    insertToggle.applyValue(false);
                }
                nameLabel.setText(route.first.name);
            }
        }

        @Override
        public final LayoutItem createScene() {
            routeBox.setPreferredSize(Metrics.unitWidth * 1.4f, Metrics.lineHeight * 1.5f);
            nameLabel.setPreferredHeight(Metrics.lineHeight * 0.8f);

            ColumnLayout rows = new ColumnLayout(0, 0.0f);
            rows.crossSizeMode = 2;
            rows.addChild(nameLabel);
            rows.addChild(routeBox);

            if (insertToggle != null) {
                insertToggle.setPreferredSize(routeBox.getSize().x, routeBox.getSize().y);
                rows.addChild(insertToggle);
            }

            PairLayout layout = new PairLayout(new PaddedNode(rows.build()).build(), meter);
            return layout.build();
        }

        @Override
        public final void dataChanged(Object key, Object source) {
            // The new index is not used; updateView reads both indexes from the endpoint again.
            Integer modeIndex = (Integer) key;
            updateView();
        }

    }

    /**
     * Popup for routing the effects within a slot.
     */
    static final class RackPanel extends AbstractPopup implements ClickListener {

        /**
         * One strip per endpoint, each paired with a RoutingLink on its node's primary index;
         * Apply commits every strip.
         */
        private final List<RackStrip> strips = new ArrayList<>();
        private final ActionButton applyButton = new ActionButton(screenMgr, "Apply", 0);
        private final List<RoutingLink> links = new ArrayList<>();

        public RackPanel(ScreenManager screenManager) {
            super(screenManager);
        }

        public final void buildStrips(Track<Endpoint> effects, RoutingTable routing, ModuleBank slot, MixerBase<?> track) {
            setTitle("FX Routing Rack " + (slot.getSlotCount() + 1));

            ConsoleRouter slotRouter = track.createLinker();
            // Every RoutingLink shares this array while the loop fills it, so once the loop ends
            // each link sees all the nodes.
            RoutePair[] nodes = new RoutePair[effects.children.size()];

            for (int i = 0; i < effects.children.size(); i++) {
                RackStrip strip = new RackStrip(screenMgr);
                strip.bind(effects.children.get(i), i, routing, slot, track);
                addChild(strip);
                strips.add(strip);

                nodes[i] = strip.node;

                Model<Integer> primaryModel = strip.node.getPrimaryIndex();
                // The link listens on the primary index only, so onRouteUpdated follows changes to
                // the primary index.
                RoutingLink link = new RoutingLink(slotRouter, strip.node, primaryModel, nodes, routing);
                primaryModel.addListener(link);
                links.add(link);
            }

            addChild(applyButton);
            applyButton.clickListener = this;
        }

        @Override
        public final void dispose() {
            super.dispose();

            // Each link is removed from its primary index model so it stops reporting route
            // updates.
            for (RoutingLink link : links) {
                link.unbind();
            }
        }

        /**
         * The popup has a fixed size of 4.5 by 4 unit cells, whatever space is offered.
         */
        @Override
        public final float contentWidthFor(float availableWidth) {
            return Metrics.unitWidth * 4.5f;
        }

        @Override
        public final float contentHeightFor(float availableWidth, float availableHeight) {
            return Metrics.unitHeight * 4f;
        }

        @Override
        public final void layoutContent(float x, float y, float width, float height) {
            float gap = Metrics.gap;

            DockLayout layout = new DockLayout(gap);
            layout.setBottom(applyButton);

            HorizontalLayout strips = new HorizontalLayout(4, gap);
            for (RackStrip strip : this.strips) {
                strips.addChild(strip);
            }

            layout.center = strips.build();
            layout.build().layout(x, y, width, height);
        }

        @Override
        public final void onClick(int button) {
            // Strips commit in order, and each one skips itself when its node has no route; focus
            // is requested afterwards.
            for (RackStrip strip : strips) {
                strip.commitRouting();
            }

            requestFocus();
        }

    }

    /**
     * Routing strip for a single effect in the rack.
     */
    static final class RackStrip extends ActorPanel implements DataListener {

        /**
         * Each strip edits the routing of one endpoint: the mode selector picks a table entry, the
         * route picker picks a source within it, and node holds the resulting (secondary, primary)
         * pair until commitRouting passes it to the router.
         */
        private RoutingTable routing;
        private MixerBase<?> track;
        private int index;
        private ModuleBank slot;

        /**
         * Starts at -1, so the first sync that finds an entry writes its index and fires
         * applySelection.
         */
        private final Model<Integer> selectedIndex = DataAdapter.of(-1);
        private final Label nameLabel = new Label(screenMgr, "");
        private final SignalBase modeSelector = new SignalBase(screenMgr, "Mode");
        private final SignalPicker routeView = new SignalPicker(screenMgr);
        private final Button meter = new Button(screenMgr);

        /**
         * Created in bind and read by RackPanel after bind, both to collect the nodes and to
         * attach the strip's RoutingLink.
         */
        public RoutePair node;
        private ConsoleRouter fxSlot;

        public RackStrip(ScreenManager screenManager) {
            super(screenManager);

            addChild(meter);
            addChild(nameLabel);
            addChild(modeSelector);
            addChild(routeView);
        }

        /**
         * When the node's primary index changes, works out the selected mode again from the
         * secondary index; the new value itself is not used.
         */
        final class SyncListener implements DataListener {

            @Override
            public final void dataChanged(Object key, Object source) {
                Integer selection = (Integer) key;
                syncSelection();
            }

        }

        public final void bind(Endpoint endpoint, int index, RoutingTable routingTable, ModuleBank slot, MixerBase<?> track) {
            this.track = track;
            this.slot = slot;
            this.index = index;
            this.routing = routingTable;
            this.fxSlot = track.createLinker();

            nameLabel.setText(endpoint.getDisplayedName());
            node = new RoutePair(endpoint.getPrimaryIndex(), endpoint.getSecondaryIndex(), "");

            node.getSecondaryIndex().addListener(ignoreListener);
            node.getPrimaryIndex().addListener(ignoreListener);

            // Registering before syncSelection makes the first sync fire applySelection with this
            // strip as source. That keeps the node's current pick instead of resetting it to the
            // first item, except for an entry with a single preselected item.
            selectedIndex.addListener(this);
            syncSelection();

            Holder<String>[] modeOptions = new Holder[routingTable.entries.length];

            // Option i names entries[i], so the selector's index is also the table entry index.
            for (int i = 0; i < routingTable.entries.length; i++) {
                modeOptions[i] = Holder.of(routingTable.entries[i].name);
            }

            modeSelector.bindItems(selectedIndex, modeOptions);
            node.getPrimaryIndex().addListener(selectionListener);
        }

        private final SyncListener selectionListener = new SyncListener();

        @Override
        public final void dispose() {
            super.dispose();

            if (selectedIndex != null) {
                selectedIndex.removeListener(this);
            }

            if (node != null) {
                node.getSecondaryIndex().removeListener(ignoreListener);
                node.getPrimaryIndex().removeListener(ignoreListener);
                node.getPrimaryIndex().removeListener(selectionListener);
            }
        }

        @Override
        public final LayoutItem createScene() {
            modeSelector.setPreferredWidth(Metrics.unitWidth * 2.0f);

            ColumnLayout stack = new ColumnLayout(0, Metrics.gap);
            stack.crossSizeMode = 2;
            stack.addChild(modeSelector);
            stack.addChild(routeView);

            return new HeaderFooterLayout(nameLabel, meter, stack.build()).build();
        }

        private void applySelection(Integer modeIndex, Object source) {
            TrackList<Item> tracks;
            Item item;
            Track sourceTrack;

            routeView.dispose();
            // modeIndex indexes the table entries directly, so it must be a valid entry index
            // here.
            tracks = routing.entries[modeIndex].sources;

            // A mode with a single preselected item needs no picker
            if (tracks.size() == 1 && (item = (Item) (sourceTrack = tracks.get(0)).children.get(0)).selected) {
                // The picker is hidden and the node is set to that track's id and that item's
                // index, whatever triggered the change.
                routeView.setVisible(false);
                node.getSecondaryIndex().setValue(sourceTrack.id, source);
                node.getPrimaryIndex().setValue(item.index, source);
                return;
            }

            routeView.setVisible(true);

            // Only a change made in the mode selector resets the node to the first item of the
            // first source track; a sync from the node keeps its values.
            if (source == modeSelector) {
                sourceTrack = tracks.get(0);
                node.getSecondaryIndex().setValue(sourceTrack.id, source);
                node.getPrimaryIndex().setValue(((Item) sourceTrack.children.get(0)).index, source);
            }

            routeView.setQuery(node, tracks, track);

            // After a mode change in the selector with several source tracks, the picker gets a
            // simulated click on button 0. For example, an entry with three tracks sets the node
            // to track 0's first item and then calls onClick(0).
            if (source == modeSelector && tracks.size() > 1) {
                routeView.onClick(0);
            }
        }

        private void syncSelection() {
            // Finds the entry that contains the node's secondary index; when there is none, the
            // selection is left as it is.
            Pair<RoutingEntry, Integer> entry = routing.indexOfEntry(node.getSecondaryIndex().getValue());
            if (entry == null) return;

            int index = entry.second;
            // Writing only on a real change avoids an extra notification, and passing this strip
            // as source makes applySelection keep the node's values.
            if (index != selectedIndex.getValue()) {
                selectedIndex.setValue(index, this);
            }
        }

        public final void commitRouting() {
            if (!node.hasRoute()) return;

            // The router gets the bank, this strip's position in the popup, and the picked
            // secondary and primary values; the node is connected only after that call.
            fxSlot.onSelectionChanged(slot, index, node.getSecondaryIndex().getValue(), node.getPrimaryIndex().getValue());
            node.connect();
        }

        @Override
        public final void dataChanged(Object key, Object source) {
            Integer modeIndex = (Integer) key;
            applySelection(modeIndex, source);
        }

        private final DataListener<Integer> ignoreListener = (key, source) -> {
        };

    }

    /**
     * Reports changes to a strip's primary index to the router, passing all the popup's nodes, the
     * strip's own node and the table.
     */
    static final class RoutingLink implements DataListener {

        final Model<Integer> selector;
        final ConsoleRouter fxSlot;
        final Routable node;
        final Routable[] nodes;
        final RoutingTable routing;

        RoutingLink(ConsoleRouter slotRouter, RoutePair routeNode, Model<Integer> model, RoutePair[] routeNodes, RoutingTable routingTable) {
            this.fxSlot = slotRouter;
            this.node = routeNode;
            this.selector = model;
            this.nodes = routeNodes;
            this.routing = routingTable;
        }

        private void updateRouting(Object source) {
            // Changes whose source is the router itself are dropped, so the router's own writes
            // don't trigger another onRouteUpdated.
            if (source == fxSlot) return;
            fxSlot.onRouteUpdated(nodes, node, routing);
        }

        public final void unbind() {
            selector.removeListener(this);
        }

        @Override
        public final void dataChanged(Object key, Object source) {
            // The new index is not used; only the source of the change decides what happens.
            Integer busIndex = (Integer) key;
            updateRouting(source);
        }

    }

}
