/*
 * Lays out one ChannelStrip per entry of the active layer, side by side, under an optional meter
 * header. Strips come from an ActorPool that calls get, and so createStrip, for each new strip;
 * every strip joins the selection group. The active layer index, the SoF index and the SoF enabled
 * flag each trigger a rebind through layoutStrips, which binds strips to layer entries from an
 * offset and reports them to the strip browser. onBoundsChanged splits the width evenly among
 * visibleCount strips.
 */
package blob.channelstrip;

import blob.buttons.ActionDispatcher;
import blob.telemetry.Analytics;
import blob.telemetry.AnalyticsEvent;
import blob.screen2.ScreenManager;
import blob.items.Item;
import blob.layers.LayerHost;
import blob.layers.LayerItem;
import blob.layers.LayerManager;
import blob.mixer2.MeterList;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.settings.AppSettings;
import blob.scene5.Actor;
import blob.scene5.ActorPool;
import blob.controller.ScreenController;
import blob.element.LayoutItem;
import blob.selection3.SelectionGroup;
import blob.mixservice.MixService;
import blob.stripbrowser.StripBrowser;
import blob.config5.SettingsAccess;
import blob.strip.StripManager;
import blob.ui.Metrics;
import blob.util.Supplier;
import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;

import java.util.List;

public final class StripList extends ActorPanel implements Supplier, DataListener {
    private final LayerHost settings;
    private MeterList header;
    private final StripManager model;
    private final SelectionGroup pool;
    private final AppSettings theme;
    private final SettingsAccess mixer;
    private final MixerBase<?> valueSource;
    private final RefreshListener refreshListener;
    private final ToggleListener toggleListener;
    /**
     * Pool of strips. Its supplier is this panel, so new strips are built by createStrip.
     */
    private final ActorPool<ChannelStrip> items;
    private final ActionDispatcher stripFactory;
    /**
     * Number of strips that share the width. With auto channels it is the number of strips bound,
     * otherwise the layer's default channel count.
     */
    private int visibleCount;
    /** The project's record of the strips shown, updated each time the strips are bound. */
    private final StripBrowser browser;

    public StripList(ScreenManager screenManager, LayerManager layerManager, StripManager stripManager) {
        this(screenManager, layerManager, stripManager, false);
    }

    public StripList(ScreenManager screenManager, LayerHost layerHost, StripManager stripManager, boolean compact) {
        super(screenManager);
        this.items = new ActorPool<>(this);
        this.refreshListener = new RefreshListener();
        this.toggleListener = new ToggleListener();
        this.visibleCount = 0;
        AssetRefs refs = new AssetRefs(screenManager);
        MixService mixService = refs.sounds;
        ScreenController screenController = refs.atlas;
        this.settings = layerHost;
        this.browser = refs.sounds.stripBrowser;
        this.valueSource = mixService.console;
        this.theme = mixService.currentPreset;
        this.mixer = mixService.platform.userAppSettings;
        this.model = stripManager;
        this.stripFactory = new ActionDispatcher(mixService, layerHost, screenManager);
        this.pool = new SelectionGroup(mixService.selection.channelSelection);
        // With meters enabled, the highlight of the selected channel follows its own setting.
        if (screenController.isMeterEnabled()) {
            this.pool.enabled = this.mixer.isHlSelCh();
        }
        // The meter header is created only when the list is not compact, meters are enabled and
        // the meter bridge setting is on.
        if (!compact && screenController.isMeterEnabled() && this.mixer.isShowMeterbridge()) {
            this.header = new MeterList(screenManager, this.valueSource, layerHost);
            addChild(this.header);
        }
        // The pool is filled up to the maximum channel count at construction.
        int capacity = layerHost.getMaxChannelCount();
        this.items.ensureItems(capacity);
        // Active-index changes always rebind, SoF-index changes rebind only while SoF is enabled,
        // and SoF enabled changes always rebind.
        this.settings.getActiveIndex().addListener(this);
        this.settings.getSofIndex().addListener(this.toggleListener);
        this.settings.getSofEnabled().addListener(this.refreshListener);
    }

    /**
     * No layout tree: the header and strips are positioned in onBoundsChanged.
     */
    @Override
    public final LayoutItem createScene() {
        return null;
    }

    public final void refresh() {
        layoutStrips();
        if (this.header != null) {
            this.header.onSelected(this.valueSource);
        }
    }

    @Override
    public final void dispose() {
        super.dispose();
        // Removes the three listeners added in the constructor, so the layer host no longer calls
        // back into a disposed panel.
        this.settings.getActiveIndex().removeListener(this);
        this.settings.getSofIndex().removeListener(this.toggleListener);
        this.settings.getSofEnabled().removeListener(this.refreshListener);
        this.pool.dispose();
    }

    private void layoutStrips() {
        LayerItem layerItem = this.settings.getActiveLayer();
        int visibleCount = this.settings.getDefaultChannelCount();
        int defaultOffset = this.settings.getEffectiveIndex();
        // The height option's value is used as the first layer entry to show.
        int offset = ((Integer) this.settings.getHeightOption().getValue()).intValue();
        List<?> layerEntries = layerItem.getItems();
        // Strips bound are the entries left after the offset, capped at the default count.
        // Example: count 8, 20 entries and offset 16 bind min(8, 4) = 4 strips.
        int min = Math.min(visibleCount, Math.max(layerEntries.size() - offset, 0));
        this.items.ensureItems(visibleCount);
        List<ChannelStrip> acquire = this.items.acquire(min);
        for (int i = 0; i < min; i++) {
            ChannelStrip channelStrip = acquire.get(i);
            int entryIndex = i + offset;
            if (entryIndex >= layerEntries.size()) {
                // An entry beyond the list is reported to analytics and that strip is left
                // unbound.
                Analytics.getInstance().track(new AnalyticsEvent("ChStrips", "ioob").put("offset", String.valueOf(offset)).put("elements", String.valueOf(layerEntries.size())));
            } else {
                Item entry = (Item) layerEntries.get(entryIndex);
                int value = entry.getSlot();
                // -99 marks an entry without its own offset
                if (value == -99) {
                    value = defaultOffset;
                }
                // The strip is bound before it is made visible.
                channelStrip.bindValue(entry.track, this.valueSource, value);
                channelStrip.setVisible(true);
            }
        }
        // With auto channels the width is shared only among the strips actually bound, so fewer
        // entries give wider strips.
        if (this.settings.isAutoChannels()) {
            visibleCount = min;
        }
        // Re-layout happens only when the count changes and the panel already has a width.
        if (visibleCount != this.visibleCount) {
            this.visibleCount = visibleCount;
            if (this.boundsWidth > 0.0f) {
                onBoundsChanged();
            }
        }
        this.pool.refresh();
        // Hands the acquired strips to the project's strip browser after the selection group is
        // refreshed.
        this.browser.setStrips(acquire);
    }

    private ChannelStrip createStrip() {
        // Each strip gets the shared manager, settings, project state, data source and dispatcher.
        ChannelStrip channelStrip = new ChannelStrip(this.screenMgr, this.model, this.mixer, this.theme.projectState, this.valueSource, this.stripFactory);
        this.pool.addItem(channelStrip);
        addChild(channelStrip);
        return channelStrip;
    }

    private void disposeStrips() {
        for (Actor actor : this.items.items) {
            actor.dispose();
        }
    }

    @Override
    public final void onBoundsChanged() {
        float spacing = Metrics.unit;
        // Width minus one unit of spacing between neighbors, split evenly. Example: 800 wide, 4
        // strips and a spacing of 2 give (800 - 6) / 4 = 198.5.
        float stripWidth = (this.boundsWidth - ((this.visibleCount - 1) * spacing)) / this.visibleCount;
        float x = this.originX;
        float y = this.originY;
        if (this.header != null) {
            // The header takes a fixed height at the top, and the strips fill the height below it.
            float headerHeight = Metrics.headerHeight;
            this.header.layout(x, y, this.boundsWidth, headerHeight);
            y += headerHeight + Metrics.gap;
        }
        float stripHeight = (this.originY + this.boundsHeight) - y;
        // With no strips there is nothing more to place, so it returns after the header.
        if (this.visibleCount == 0) {
            return;
        }
        List<ChannelStrip> list = this.items.items;
        for (int i = 0; i < this.visibleCount; i++) {
            list.get(i).layout(x, y, stripWidth, stripHeight);
            x += stripWidth + spacing;
        }
    }

    private void refreshAll() {
        disposeStrips();
        layoutStrips();
    }

    final class ToggleListener implements DataListener {
        private ToggleListener() {
        }

        private void refreshIfEnabled() {
            // Rebinds only while SoF is enabled, since the SoF index matters only then.
            if (StripList.this.settings.getSofEnabled().getValue().booleanValue()) {
                StripList.this.disposeStrips();
                StripList.this.layoutStrips();
            }
        }

        @Override
        public final void dataChanged(Object o, Object o1) {
            refreshIfEnabled();
        }
    }

    final class RefreshListener implements DataListener {
        private RefreshListener() {
        }

        private void refreshStrips() {
            StripList.this.disposeStrips();
            StripList.this.layoutStrips();
        }

        @Override
        public final void dataChanged(Object o, Object o1) {
            refreshStrips();
        }
    }

    @Override
    public final void dataChanged(Object o, Object o1) {
        refreshAll();
    }

    @Override
    public final Object get() {
        return createStrip();
    }
}
