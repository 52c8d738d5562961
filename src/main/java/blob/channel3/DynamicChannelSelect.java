/*
 * Chooses its channel at run time from one of four sources set by source: 0 follows the sync
 * channel-selection model, 1 follows the session's sof selector together with its active layer, 2
 * takes an item at offset in the active layer, and 3 takes an item at subOffset in layer number
 * offset. onStart builds the SourceBinding subclass for the source; bind registers it and at once
 * feeds it the model's current value, and onStop unbinds it and drops the layer listener. Layer
 * sources go through selectChannel, which records the item's slot in selectedChannel. The value
 * -99 there means no layer slot is known, and getIndex then defers to the superclass.
 */
package blob.channel3;

import java.util.List;

import blob.devson.JsonObject;
import blob.mixer37.MixerBase;
import blob.mixservice.ServiceContext;
import blob.settings3.ItemList;
import blob.layers.LayerHost;
import blob.layers.LayerItem;
import blob.layers.Notifiable;
import blob.menu.MenuNode;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.config5.SpillSettings;
import blob.items.Item;
import blob.track.Track;

public final class DynamicChannelSelect extends ChannelControl implements Notifiable {
    /**
     * Valid values are 0 to 3; any other value makes onStart return without binding anything.
     */
    public int source;
    public int offset;
    public int subOffset;

    /**
     * Set to the session by onStart for sources 1, 2 and 3; it stays null for source 0 unless an
     * earlier start set it.
     */
    private LayerHost channelSource;

    /**
     * Assigned in onStart and read by ChannelSourceListener to look channels up by slot.
     */
    MixerBase<?> device;
    /**
     * Holds the slot of the item picked from a layer, or -99 once a non-layer source has set the
     * channel.
     */
    int selectedChannel;

    private SourceBinding<?> binding;

    public DynamicChannelSelect(ServiceContext context) {
        super("dynChSelect", context);
    }

    @Override
    public String getDefaultLabel() {
        if (source == 0) return "Selected ch";
        if (source == 1) return "Bus master";
        // For source 3 with offset 2 and subOffset 5 this gives "Layer 2,5"; source 2 and any
        // unknown source fall through to "Layer ch" plus offset.
        if (source == 3) return "Layer "+offset+","+subOffset;
        return "Layer ch "+offset;
    }

    @Override
    public void writeConfig(JsonObject dest) {
        super.writeConfig(dest);
        dest.putInt("chSrc", source);
        dest.putInt("offset", offset);
        dest.putInt("offset2", subOffset);
    }

    @Override
    public void readConfig(JsonObject src, boolean isCompatible) {
        super.readConfig(src, isCompatible);
        // Integer.MIN_VALUE marks a missing "chSrc" so the legacy "src" key can be tried; if both
        // are missing, source stays MIN_VALUE and onStart binds nothing.
        source = src.getInt("chSrc", Integer.MIN_VALUE);
        if (source == Integer.MIN_VALUE) source = src.getInt("src", source);
        offset = src.getInt("offset", 0);
        subOffset = src.getInt("offset2", 0);
    }

    @Override
    public void onUpdate() {
        // For the layer sources, an update moves one position further: offset for source 2,
        // subOffset for source 3.
        if (source == 2) {
            offset++;
        } else if (source == 3) {
            subOffset++;
        } else {
            super.onUpdate();
        }
    }

    @Override
    public void onStart() {
        // Each branch leaves binding either set or null; the shared tail below binds it, or calls
        // onLayersChanged directly for source 3, which has no model to listen to.
        if (source == 0) binding = new SourceListener(context.getSync().channelSelection);
        else if (source == 1) {
            followSof = false;
            channelSource = context.getSession();
            SpillSettings ss = context.getConfig().userAppSettings.getSpill();
            binding = new ChannelSourceListener(channelSource, ss);
        } else if (source == 2) {
            channelSource = context.getSession();
            // Registering as Notifiable makes layer changes call onLayersChanged; onStop removes
            // this listener for sources 2 and 3.
            channelSource.addListener(this);
            Model<Integer> layer = channelSource.getActiveIndex();
            Model<Integer> layerOffset = channelSource.getHeightOption();
            // The active layer index is the primary model and the height option the second, so a
            // change in either reruns onLayersChanged.
            binding = new LayerListener(layer, layerOffset);
        } else if (source == 3) {
            binding = null;
            channelSource = context.getSession();
            channelSource.addListener(this);
        } else {
            binding = null;
            return;
        }
        device = context.getConsole();
        startIfEnabled();
        // bind pushes the current value at once, so the channel is set now rather than on the next
        // change; source 3 has no binding and resolves directly.
        if (binding != null) binding.bind();
        else onLayersChanged();
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (binding != null) {
            binding.unbind();
            binding = null;
        }
        // Only sources 2 and 3 added this listener in onStart, so only they remove it.
        if ((source == 2 || source == 3) && channelSource != null) channelSource.removeListener(this);
    }

    @Override
    public ItemList<MenuNode> createResults() {
        ItemList<MenuNode> items = super.createResults();
        MenuNode channelMenu = MenuNode.create("Channel")
                .setKey("chSrc");
        channelMenu.add(MenuNode.create("Selected channel").setValue(0));
        channelMenu.add(MenuNode.create("Bus master").setValue(1));
        MenuNode layerMenu = MenuNode.create("Current layer")
                .setValue(2)
                .setKey("offset");
        channelMenu.add(layerMenu);
        // Offsets 0 to 39 are offered, 40 entries.
        for (int i = 0; i < 40; i++) {
            layerMenu.add(MenuNode.create("Offset "+i).setValue(i));
        }
        LayerHost session = context.getSession();
        // Template list: its 40 offset nodes are attached as children of every layer entry below,
        // so those entries share the same child node objects.
        MenuNode offsetList = MenuNode.create((String) null);
        for (int i = 0; i < 40; i++) {
            offsetList.add(MenuNode.create("Offset "+i).setValue(i));
        }
        MenuNode layerDetail = MenuNode.create("Layer")
                .setValue(3)
                .setKey("offset");
        int layerCount = session.getLayerCount();
        // At least 32 layers are listed: with 20 layers, entries 0 to 19 show names and 20 to 31
        // show "N/A"; with 40 layers, all 40 show names.
        for (int i = 0, n = Math.max(32, layerCount); i < n; i++) {
            String label = String.valueOf(i);
            if (i < layerCount) {
                LayerItem layer = session.getLayer(i);
                label += ": "+layer.getName();
            } else label += ": N/A";
            MenuNode layerMenu2 = MenuNode.create(label)
                    .setValue(i)
                    .setKey("offset2");
            layerMenu2.children.addAll(offsetList.children);
            layerDetail.add(layerMenu2);
        }
        channelMenu.add(layerDetail);
        items.items.add(0, channelMenu);
        return items;
    }

    @Override
    public int getIndex() {
        // Uses the recorded slot only when following sof, on the active-layer source, and after a
        // layer item was found.
        if (followSof && source == 2 && selectedChannel != -99) return selectedChannel;
        return super.getIndex();
    }

    @Override
    public void onLayersChanged() {
        // Returns early when called before onStart has assigned the session.
        if (channelSource == null) return;
        if (source == 2) {
            selectChannel(channelSource.getActiveLayer(), offset);
        } else if (source == 3) {
            int layerCount = channelSource.getLayerCount();
            // A layer number past the last layer clears the channel instead of reading a layer
            // that does not exist.
            if (offset >= layerCount) setChannel(null);
            else {
                selectChannel(channelSource.getLayer(offset), subOffset);
            }
        }
    }

    private void selectChannel(LayerItem layer, int offset) {
        List<Item> mainList = layer.getItems();
        // The height option is added to the offset: offset 3 with height 8 picks item 11, and an
        // index outside the list clears the channel.
        int index = offset + (Integer) channelSource.getHeightOption().getValue();
        if (index >= 0 && index < mainList.size()) {
            Item track = mainList.get(index);
            // The slot is stored before setChannel so getIndex already sees it during any callback
            // setChannel triggers.
            this.selectedChannel = track.getSlot();
            setChannel(track.track);
        } else setChannel(null);
    }

    /**
     * Base listener over one model: bind adds the listener and then calls dataChanged with the
     * current value and a null old value, and unbind removes it.
     */
    abstract static class SourceBinding<T> implements DataListener<T> {
        final Model<T> source;

        private SourceBinding(Model<T> source) {
            this.source = source;
        }

        public void unbind() {
            source.removeListener(this);
        }

        public void bind() {
            source.addListener(this);
            dataChanged(source.getValue(), null);
        }
    }

    /**
     * Follows the selected-channel model; each change resets selectedChannel to -99 and passes the
     * track to the outer setChannel.
     */
    final class SourceListener extends SourceBinding<Track> {
        SourceListener(Model<Track> source) {
            super(source);
        }

        private void setChannel(Track track) {
            selectedChannel = -99;
            // The helper's own name hides the outer method, so the outer instance is named
            // explicitly to avoid calling itself.
            DynamicChannelSelect.this.setChannel(track);
        }

        @Override
        public void dataChanged(Track object, Object old) {
            setChannel(object);
        }
    }

    /**
     * Watches both the current-layer model and the layer-offset model; either change re-runs
     * onLayersChanged.
     */
    final class LayerListener extends SourceBinding<Integer> {
        private final Model<Integer> layerSource;

        private LayerListener(Model<Integer> source, Model<Integer> layerSource) {
            super(source);
            this.layerSource = layerSource;
        }

        @Override
        public void bind() {
            layerSource.addListener(this);
            super.bind();
        }

        @Override
        public void unbind() {
            layerSource.removeListener(this);
            super.unbind();
        }

        @Override
        public void dataChanged(Integer object, Object old) {
            onLayersChanged();
        }
    }

    /**
     * Primary model is the session's sof selector; bind also listens to the active layer index,
     * and a change in either runs refresh.
     */
    final class ChannelSourceListener extends SourceBinding<Integer> {
        private final LayerHost layerSource;
        private final SpillSettings ss;

        ChannelSourceListener(LayerHost layerSource, SpillSettings ss) {
            super(layerSource.getSofSelector());
            this.layerSource = layerSource;
            this.ss = ss;
        }

        @Override
        public void bind() {
            // super.bind already calls refresh once with the current selector value, before the
            // active-index listener is added.
            super.bind();
            layerSource.getActiveIndex().addListener(this);
        }

        @Override
        public void unbind() {
            super.unbind();
            layerSource.getActiveIndex().removeListener(this);
        }

        private void refresh() {
            selectedChannel = -99;
            LayerItem layer = layerSource.getActiveLayer();
            Track fixedCh;
            // When the spill settings exclude main and the active layer is fixed with a selected
            // item, that item wins; otherwise the channel is looked up on the device by the
            // selector's slot, and selectedChannel stays -99 in both cases.
            if (!ss.includeMain && layer.isFixed() && (fixedCh = layer.getSelectedItem()) != null) {
                setChannel(fixedCh);
                return;
            }
            int i = source.getValue();
            Track ch = device.findChannelBySlot(i);
            setChannel(ch);
        }

        @Override
        public void dataChanged(Integer object, Object old) {
            refresh();
        }
    }
}
