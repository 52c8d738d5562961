/*
 * Lays out one MeterBridge per layer in a row and keeps the highlighted bridge in step with the
 * host's active layer. A user setting picks one of two sources, and the constructor returns after
 * building either. In the first, bridges mirror the host's layer entries: a tap makes that entry
 * active and a long press opens it. In the second, bridges come from layers built from the mixer's
 * channel list in fixed-size chunks, and a tap toggles selection through the bypass layer.
 * onSelected subscribes to the active index, rebuilds every bridge's meters and refreshes the
 * highlights, and dispose unsubscribes.
 */
package blob.mixer2;

import blob.actions.AppActions;
import blob.layers.LayerHost;
import blob.layers.LayerItem;
import blob.layers.LayerTemplateBuilder;
import blob.mixer37.BusRoute;
import blob.mixer37.MixerBase;
import blob.mixer14.ChannelList;
import blob.model3.DataListener;
import blob.screen2.ScreenManager;
import blob.config5.SettingsAccess;
import blob.ui.ItemClickListener;
import blob.ui.ItemLongClickListener;
import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal row of meter bridges.
 */
public final class MeterList extends ActorPanel implements DataListener {
    private final List<MeterBridge> meters;
    private final LayerHost model;

    public MeterList(final ScreenManager ctx, final MixerBase<?> mixer, LayerHost manager) {
        super(ctx);
        meters = new ArrayList<MeterBridge>(10);

        AssetRefs assets = new AssetRefs(ctx);
        SettingsAccess settings = assets.sounds.platform.userAppSettings;

        model = manager;

        if (settings.isUseLayersForMeterBridge()) {
            final ItemClickListener<LayerItem> clicker = (index, value) -> {
                manager.getActiveIndex().setValue(Integer.valueOf(index), this);
            };

            final ItemLongClickListener<LayerItem> holder = (index, value) -> {
                AppActions.openLayer(ctx, index);
            };

            // visible becomes the bridge index. It also advances past disabled entries but not
            // past entries without a source, so an index keeps an entry's position among the
            // entries that have one.
            int visible = 0;
            List<BusRoute> layer = manager.getLayerEntries();
            for (BusRoute item : layer) {
                if (item.source == null) continue;
                final boolean open = item.source.getState().enabled;
                if (!open) {
                    visible++;
                    continue;
                }
                int size = settings.getDefaultChannelsPerLayer();
                // A setting value of 200 is replaced by the layer's own item count here and by 8
                // in the template path below.
                if (size == 200) size = item.source.size();
                MeterBridge bridge = new MeterBridge(ctx, visible, item.source, settings.isShowFdrMeterbridge(), size, false);
                bridge.clickListener = clicker;
                bridge.longClickListener = holder;
                addChild(bridge);
                meters.add(bridge);
                visible++;
            }
            return;
        }

        final ItemClickListener<LayerItem> listener = (index, item) -> {
            LayerItem layer = manager.getActiveLayer();
            // Tapping the bridge of the fixed layer that is already active clears the selection
            // instead of selecting it again.
            if (layer.isFixed() && layer.getKind() == index) {
                manager.updateSelection(false);
                return;
            }
            manager.getBypassLayer().selectFrom(index, item);
            manager.updateSelection(true);
        };

        LayerTemplateBuilder layers = new LayerTemplateBuilder();
        int size = settings.getDefaultChannelsPerLayer();
        if (size == 200) size = 8;
        final ChannelList template = mixer.model.channelList;
        List<LayerItem> mapped = manager.buildLayers(LayerTemplateBuilder.buildFromTemplate(template, size), template);
        int visible = 0;

        for (LayerItem item : mapped) {
            MeterBridge bridge = new MeterBridge(ctx, visible, item, settings.isShowFdrMeterbridge(), size, true);
            bridge.clickListener = listener;
            addChild(bridge);
            meters.add(bridge);
            visible++;
        }
    }

    public final void onSelected(final MixerBase<?> mixer) {
        // Subscribing here lets dataChanged refresh the highlights whenever the active index
        // changes.
        model.getActiveIndex().addListener(this);
        for (MeterBridge bridge : meters) {
            bridge.onSelected(mixer);
        }
        refreshMeters();
    }

    @Override public final void dispose() {
        super.dispose();
        model.getActiveIndex().removeListener(this);
    }

    private void refreshMeters() {
        // Every bridge compares itself with the same active layer, so at most the matching bridges
        // show the highlighted style.
        LayerItem selected = model.getActiveLayer();
        for (MeterBridge stack : meters) {
            stack.selectChannel(selected);
        }
    }

    @Override public final void onBoundsChanged() {
        int size = 0;

        for (MeterBridge m : meters) {
            if (m.isVisible()) size++;
        }
        float bandHeight = boundsHeight;
        // Example: width 500 with five visible bridges gives 100 per bridge and a padding of 4, so
        // bridges are 96 wide, start at originX + 4 and sit 100 apart.
        float elementWidth = boundsWidth / size;
        float padding = 0.04f * elementWidth;
        elementWidth -= padding;
        float startX = originX + padding;
        float startY = originY;

        for (final MeterBridge meter : meters) {
            if (!meter.isVisible()) continue;
            meter.layout(startX, startY, elementWidth, bandHeight);
            startX += elementWidth + padding;
        }
    }

    @Override public final void dataChanged(Object arg, Object src) {
        // The new index is not used; refreshMeters reads the active layer from the host instead.
        Integer layer = (Integer) arg;
        refreshMeters();
    }
}
