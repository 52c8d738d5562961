/*
 * Keeps an ordered list of bus routes, some of which are local layers of mixer channels, together
 * with the active-layer index, a bus-master layer built from one selected slot, and a bypass
 * layer. Local layers come from a channel-list template (createLayers), from addLayer, or from
 * JSON through applyLoadedState, which importFrom and applyPending feed; exportTo and applyPending
 * serialize the current entries back with buildBusState. The layers list holds, in order, the
 * sources of the local entries in layerEntries, so positions in the two lists differ when other
 * kinds are present. Index -1 stands for the bus master and -2 for the bypass layer, and changes
 * are reported to Notifiable listeners.
 */
package blob.layers;

import blob.bundles.Bundle;
import blob.adapter2.DataAdapter;
import blob.settings3.Revision;
import blob.base2.SelectionBinding;
import blob.items.Item;
import blob.items.ItemFactory;
import blob.choice.Holder;
import blob.devson.Binder;
import blob.devson.DevsonException;
import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.layout.BusEntry;
import blob.spec.LayerSpec;
import blob.layout.LayerDocument;
import blob.spec.ItemSpec;
import blob.mixer37.BusRoute;
import blob.mixer37.MixerBase;
import blob.config5.SettingsAccess;
import blob.config5.UserSettings;
import blob.mixer12.ChannelTrack;
import blob.mixer12.TrackManager;
import blob.mixer14.Block;
import blob.mixer14.ChannelList;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.track.Track;
import blob.util.CollectionUtils;
import blob.member.Member;
import blob.controls3.MixerControl;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LayerManager2 implements Bundle, DataListener, LayerHost {

    /**
     * Returned by getLayer(-1); flagged with index -1 in the constructor and refilled by
     * syncBusMaster from the slot chosen by sofSelector.
     */
    private final Layer busMaster;
    /**
     * Returned by getLayer(-2); updateSelection(true) makes it active and updateSelection(false)
     * clears its selection.
     */
    private final SelectionLayer bypassLayer;

    private final Model<Boolean> sofEnabled = DataAdapter.ofNamed(Boolean.FALSE, "sofA");
    private final Model<Integer> sofIndex = DataAdapter.ofNamed(Integer.valueOf(0), "sofI");
    /**
     * Combines sofIndex and sofEnabled; this manager listens to it, so every change reruns
     * syncBusMaster through dataChanged.
     */
    private final Model<Integer> sofSelector;

    /**
     * Five extra index models, each starting at 0, handed out by getSlotSelector for slot numbers
     * 0 to 4.
     */
    public final List<Model<Integer>> layerLevels = new ArrayList<>();

    /**
     * -2 selects the bypass layer, -1 the bus master, and 0 or more a position in layers; getLayer
     * falls back for positions past the end.
     */
    private final Model<Integer> activeLayerIndex = DataAdapter.ofNamed(0, "aLayer");
    /**
     * Last ordinary layer index, saved when updateSelection(true) switches to bypass and used
     * again by updateSelection(false), writeCurrent, writeCurrentNow and getCurrentIndex.
     */
    private int lastLayerIndex = 0;

    /**
     * Set by save and passed to layerFactory.setTop on each load; nothing in this class sets it
     * back to false.
     */
    public boolean modified;

    /**
     * Copy-on-write, so loops here and in callers iterate a snapshot while entries are added or
     * removed.
     */
    private final List<LayerItem> layers = new CopyOnWriteArrayList<>();
    private final List<BusRoute> layerEntries = new CopyOnWriteArrayList<>();

    /**
     * Visibility and order of project slots; replaced by applyBusEntries and written out by
     * buildBusState.
     */
    public List<BusEntry> busEntries = new ArrayList<>();

    /**
     * Visible slots that exist in the project, in busEntries order; replaced as a whole by
     * applyBusEntries.
     */
    private List<Holder<MixerControl>> layerChoices = new ArrayList<>();

    private final MixerBase<?> project;
    private final TrackManager effectsHost;
    private final LayerSource layerFactory;
    private final ItemFactory contextCache;
    private final SettingsAccess settings;

    /**
     * Guarded by this object's monitor in addListener, removeListener and notifyListeners.
     */
    private final List<Notifiable> listeners = new ArrayList<>();
    private final SelectionTracker layerState;

    private final Model <Integer> heightOption = DataAdapter.of(0);

    /**
     * Order matters: sofSelector must exist before this manager registers on it and before
     * syncBusMaster reads it. The bus master is loaded from an empty spec and then flagged with
     * index -1, so getEffectiveIndex(true) returns -1 while it is active.
     */
    public LayerManager2(MixerBase mixer, TrackManager effects, UserSettings userSettings) {
        this.project = mixer;
        this.effectsHost = effects;
        this.settings = userSettings;
        this.layerFactory = mixer.createBinding();
        this.contextCache = new ItemFactory(mixer);
        this.bypassLayer = new SelectionLayer(mixer, this.contextCache, userSettings);
        this.busMaster = new Layer(mixer);
        LayerSpec base = new LayerSpec();
        base.name = "Bus Master";
        busMaster.load(base, contextCache, effects, mixer);
        busMaster.flagged = true;
        busMaster.index = -1;
        this.sofSelector = new SelectionBinding(sofIndex, sofEnabled);
        this.sofSelector.addListener(this);
        syncBusMaster();

        this.layerState = new SelectionTracker(this);

        for (int i = 0; i < 5; i++) {
            Model<Integer> model = DataAdapter.of(0);
            layerLevels.add(model);
        }
    }

    /**
     * Round-trips the current layers through JSON so they are rebuilt by applyLoadedState. A
     * DevsonException from either step is dropped, and busEntries are reapplied in both cases so
     * layerChoices follow the project's current slots.
     */
    @Override
    public final void applyPending() {
        try {
            applyLoadedState(buildBusState());

        } catch (DevsonException h) {

        }
        applyBusEntries(busEntries);
    }

    @Override
    public final void removeListener(Notifiable o) {
        synchronized (this) {
            listeners.remove(o);
        }
    }

    @Override
    public final void addListener(Notifiable o) {
        synchronized (this) {
            listeners.add(o);
        }
    }

    /**
     * Slot 0 is "Fit channels" with 200, the value isAutoChannels and clampChannelCount treat as
     * fit-to-layer. The 37 remaining slots hold 4 through 40 (i = 0 gives 4, i = 36 gives 40), the
     * same range clampChannelCount enforces.
     */
    public static Holder<String>[] fitChannelOptions() {
        Holder[] out = new Holder[38];
        out[0] = Holder.of("Fit channels", 200);
        for (int i = 0; i < out.length - 1; i++) {
            int value = 4 + i;
            out[i + 1] = Holder.of(String.valueOf(value), value);
        }
        return out;
    }

    /**
     * "Default" maps to -1, then the letters A to E (char 65 + i) map to 0 to 4.
     */
    public static Holder<String>[] defaultChannelOptions() {
        Holder[] out = new Holder[6];
        out[0] = Holder.of("Default", -1);
        for (int i = 0; i < 5; i++) {
            out[i + 1] = Holder.of(String.valueOf((char) (65 + i)), i);
        }
        return out;
    }

    @Override
    public final List<Holder<MixerControl>> getLayerChoices() {
        return layerChoices;
    }

    @Override
    public final List<BusRoute> getLayerEntries() {
        return layerEntries;
    }

    @Override
    public final void onProjectUpdated(Track slot) {
        // When the bypass layer accepts the track, the view switches to bypass, remembering the
        // current ordinary layer first.
        if (this.bypassLayer.selectItem(slot))
            this.updateSelection(true);
    }

    @Override
    public final SelectionTracker getLayerState() {
        return layerState;
    }

    @Override
    public final SelectionLayer getBypassLayer() {
        return bypassLayer;
    }

    @Override
    public final Layer getBusMaster() {
        return busMaster;
    }

    @Override
    public final Model<Integer> getSofSelector() {
        return sofSelector;
    }

    /**
     * Bundle members: this bundle always reports a count of 0 and is always enabled.
     */
    @Override
    public final int count() {
        return 0;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    private JsonObject buildBusState() throws DevsonException {
        // Each entry builds its spec with contextCache after it is reset; the document also
        // carries busEntries and an effects snapshot, the parts applyLoadedState reads back.
        contextCache.reset();
        LayerDocument message = new LayerDocument();
        for (BusRoute binding : layerEntries)
            message.layers.add(binding.buildMessage(contextCache));
        message.buses = busEntries;
        message.effects = effectsHost.snapshot();
        return message.toJson();
    }

    /**
     * Keeps the given entries in their order and appends a visible entry for each project slot
     * they do not mention, then builds layerChoices from visible entries whose slot exists.
     * Returns true when any slot had to be appended. Example: slots 0, 1, 2 and entries [2 hidden]
     * give busEntries [2 hidden, 0, 1], choices for slots 0 and 1, and true.
     */
    public final synchronized boolean applyBusEntries(List<BusEntry> entries) {
        List<BusEntry> entries1 = new ArrayList<>(entries);
        Holder[] slots = project.slots;
        List<Integer> hiddenIndices = new ArrayList<>();
        for (Holder d : slots)
            hiddenIndices.add(d.index);
        List<BusEntry> updated = new ArrayList<>();
        for (BusEntry entry : entries1) {
            // The cast makes this remove by value, not by position; a duplicated index removes
            // nothing the second time, and both entries are kept.
            hiddenIndices.remove((Integer) entry.index);
            updated.add(entry);
        }

        for (Integer hidden : hiddenIndices) {
            BusEntry entry = new BusEntry();
            entry.visible = true;
            entry.index = hidden;
            updated.add(entry);
        }
        List<Holder<MixerControl>> choices = new ArrayList<>();
        for (BusEntry entry : updated) {
            if (!entry.visible) continue;
            // Entries for indices the project has no slot for stay in busEntries but get no
            // choice.
            MixerControl setting = project.getSlot((entry.index));
            if (setting != null) {
                Holder<MixerControl> item = Holder.of(setting, entry.index);
                choices.add(item);
            }
        }
        layerChoices = choices;
        busEntries = updated;
        return !hiddenIndices.isEmpty();
    }

    @Override
    public void exportTo(File file) throws IOException {
        // A missing file is created first; a DevsonException from building the state is rethrown
        // as IOException.
        if (!file.exists()) {
            if (!file.createNewFile())
                throw new IOException("Could not create file");
        }
        JsonObject obj;
        try {
            obj = buildBusState();
        } catch (DevsonException e) {
            throw new IOException(e);
        }
        new JsonParser().save(obj, file);
    }

    @Override
    public final void importFrom(File file) throws IOException {
        // An empty file loads an empty document, which has no local layers, so applyLoadedState
        // resets to the default layout and nothing is written back.
        if (file.length() == 0) {
            try {
                applyLoadedState(new JsonObject());
            } catch (DevsonException h) {
                throw new IOException(h);
            }
            return;
        }
        JsonObject obj = new JsonParser().parseFile(file);
        boolean applyBusMaster;
        try {
            applyBusMaster = applyLoadedState(obj);
        } catch (DevsonException f) {
            throw new IOException(f);
        }
        // When loading reported changes, such as slots appended by applyBusEntries, the file is
        // rewritten from the current state.
        if (applyBusMaster)
            exportTo(file);
    }

    /**
     * Replaces all layers with those described by json and returns whether the loaded data changed
     * and should be saved.
     */
    private boolean applyLoadedState(JsonObject json) throws DevsonException {
        LayerDocument message = new LayerDocument();
        Binder.bind(message, json, false);
        boolean needsSave = false;
        // The non-short-circuit | runs applyBusEntries even when attach already returned true.
        needsSave |= message.attach(project) | applyBusEntries(message.buses);
        List<LayerItem> localLayers = new ArrayList<>();
        List<BusRoute> updatedEntries = new ArrayList<>();
        layerFactory.setTop(modified);
        // Effects are restored before any layer is loaded with effectsHost.
        effectsHost.restore(message.effects);
        for (LayerSpec binding : message.layers) {
            BusRoute entry = new BusRoute(binding.kind);
            // Only local entries get a freshly loaded source; other kinds are kept as entries
            // without one.
            if (entry.kind == BusRoute.KIND_LOCAL) {
                LayerItem dataSource = layerFactory.create();
                needsSave |= dataSource.load(binding, contextCache, effectsHost, project);
                entry.source = dataSource;
                localLayers.add(dataSource);
            }
            updatedEntries.add(entry);
        }

        // With no local layer the defaults from reset replace everything and false is returned,
        // whatever attach or applyBusEntries reported.
        if (localLayers.isEmpty()) {
            reset();
            return false;
        }
        // Old layers are released before the new entries go in; appendEntry is used so listeners
        // hear a single notification at the end.
        clearLayers();
        for (BusRoute entry : updatedEntries)
            appendEntry(entry);
        // A negative index (bus master or bypass), one past the new list, or one on a disabled
        // layer is replaced by the first enabled layer, else 0. Example: active 5 with layers
        // [disabled, enabled, enabled] becomes 1.
        int activeIndex = this.activeLayerIndex.getValue();
        if (activeIndex < 0 || activeIndex >= layers.size() || !layers.get(activeIndex).getState().enabled) {
            boolean selected = false;
            for (int i = 0; i < layers.size(); i++) {
                if (layers.get(i).getState().enabled) {
                    activeLayerIndex.setValue(i, null);
                    selected = true;
                    break;
                }
            }
            if (!selected)
                activeLayerIndex.setValue(0, null);
        }
        notifyListeners();
        return needsSave;
    }

    @Override
    public final String[] getFileNames() {
        return new String[]{"layer.json", "layer.layer"};
    }

    @Override
    public final void reset() {
        // An empty list makes applyBusEntries append every project slot as visible, in slot order.
        resizeToDefault();
        applyBusEntries(new ArrayList<BusEntry>());
    }

    public final void resizeToDefault() {
        // Capped at 40, so the fit value 200 yields layers of 40 channels.
        int size = Math.min(40, settings.getDefaultChannelsPerLayer());
        createLayers(size);
    }

    /**
     * Rebuilds the layers from the template with the given number of channels per layer, capped
     * at 40 as in resizeToDefault.
     */
    public final void setChannelsPerLayer(int channelsPerLayer) {
        createLayers(Math.min(40, channelsPerLayer));
    }

    /**
     * True only when the layers match, in count, size and channel for channel, what createLayers
     * would build from the current setting. A setting above 40, including the fit value 200,
     * always gives false, as does any item without a track.
     */
    public final boolean isLayoutValid() {
        int lSize = settings.getDefaultChannelsPerLayer();
        if (lSize > 40)
            return false;
        LayerTemplateBuilder builder = new LayerTemplateBuilder();
        List<NamedIntArray> template = builder.buildFromTemplate(project.model.channelList, lSize);
        if (layers.size() != template.size())
            return false;
        for (int i = 0; i < layers.size(); i++) {
            LayerItem item = layers.get(i);
            NamedIntArray layout = template.get(i);
            if (item.size() != layout.values.length)
                return false;
            List<Item> channels = item.getItems();
            for (int j = 0; j < channels.size(); j++) {
                Item itemChannel = channels.get(j);
                if (itemChannel.track == null || itemChannel.track.route.index != layout.values[j])
                    return false;
            }
        }
        return true;
    }

    /**
     * Replaces every layer with ones built from the channel-list template; each gets state index 1
     * and goes through addEntry, so listeners are notified once per layer.
     */
    public final void createLayers(int defaultLayerSize) {
        LayerTemplateBuilder layoutBuilder = new LayerTemplateBuilder();
        ChannelList model = project.model.channelList;
        List<NamedIntArray> template = layoutBuilder.buildFromTemplate(model, defaultLayerSize);
        clearLayers();
        List<LayerItem> createdLayers = buildLayers(template, model);
        for (LayerItem layer : createdLayers) {
            layer.getState().index = 1;
            BusRoute entry = new BusRoute(layer);
            addEntry(entry);
        }
    }

    /**
     * Builds one layer per template entry, named after it, with one item per channel number found
     * through Member.find. The layers are not added to this manager's lists, and the results of
     * load are ignored.
     */
    @Override
    public final List<LayerItem> buildLayers(List<NamedIntArray> data, ChannelList<Block> model) {
        List<LayerItem> items = new ArrayList<>();
        for (NamedIntArray layout : data) {
            LayerItem dataSource = layerFactory.create();
            LayerSpec message = new LayerSpec();
            message.name = layout.name;
            for (int value : layout.values) {
                message.items.add(new ItemSpec(Member.find(model, value)));
            }
            dataSource.load(message, contextCache, effectsHost, project);
            items.add(dataSource);
        }
        return items;
    }

    @Override
    public final Revision getInfo() {
        return new Revision(0, "Layers");
    }

    /**
     * Appends an empty local layer and notifies listeners.
     */
    public final void addLayer() {
        StaticLayer item = layerFactory.create();
        BusRoute entry = new BusRoute(item);
        addEntry(entry);
    }

    /**
     * Both indices are positions in layerEntries; layers is then rebuilt from the new order.
     */
    public final void moveLayer(int fromIndex, int toIndex) {
        CollectionUtils.moveItem(layerEntries, fromIndex, toIndex);
        rebuildLayers();
    }

    /**
     * index is a position in layerEntries, not in layers. For a local layer, tracks owned by its
     * items are removed from effectsHost before the layer is released.
     */
    public final void removeLayer(int index) {
        BusRoute removed = layerEntries.remove(index);
        if (removed.kind == BusRoute.KIND_LOCAL) {
            for (Item item : removed.source.getItems()) {
                if (item.ownsTrack())
                    effectsHost.removeTrack((ChannelTrack) item.track);
            }
            removed.source.release();
        }
        rebuildLayers();
    }

    /**
     * Appends a copy of the entry at index to the end; the original stays. For a local entry the
     * copy loads the original's spec, with each item's flagged value set to target unless target
     * is -99, the "Any" choice of getSourceChoices.
     */
    public final void replaceLayer(int index, int target) {
        BusRoute replacement = layerEntries.get(index);
        BusRoute created = new BusRoute(replacement.kind);
        if (created.kind == BusRoute.KIND_LOCAL) {
            LayerSpec message = replacement.buildMessage(contextCache);
            LayerItem dataSource = layerFactory.create();
            if (target != -99) {
                for (ItemSpec member : message.items)
                    member.flagged = target;
            }
            dataSource.load(message, contextCache, effectsHost, project);
            created.source = dataSource;
        }
        layerEntries.add(created);
        rebuildLayers();
    }

    /**
     * Releases each layer and empties both lists without notifying; applyLoadedState and
     * createLayers notify afterwards.
     */
    private void clearLayers() {
        for (LayerItem source : layers)
            source.release();
        layerEntries.clear();
        layers.clear();
    }

    @Override
    public final LayerItem getActiveLayer() {
        int activeIndex = activeLayerIndex.getValue();
        return getLayer(activeIndex);
    }

    @Override
    public final Model<Integer> getActiveIndex() {
        return activeLayerIndex;
    }

    @Override
    public final Model<Integer> getSlotSelector(int index) {
        // Out-of-range slot numbers get the active-layer index model itself.
        if (index < 0 || index >= layerLevels.size())
            return activeLayerIndex;
        return layerLevels.get(index);
    }

    @Override
    public final Model<Boolean> getSofEnabled() {
        return sofEnabled;
    }

    @Override
    public final Model<Integer> getHeightOption() {
        return heightOption;
    }

    @Override
    public final Model<Integer> getSofIndex() {
        return sofIndex;
    }

    /**
     * Positions past the end fall back to the first layer, or to a new empty Layer when there are
     * none, so a stale active index still yields a layer. Negative values other than -1 and -2
     * reach layers.get.
     */
    @Override
    public final LayerItem getLayer(int index) {
        switch (index) {
            case -2:
                return bypassLayer;
            case -1:
                return busMaster;
            default:
                return (index < layers.size() ? layers.get(index) :
                        (layers.isEmpty() ? new Layer(project) : layers.get(0)));
        }
    }

    /**
     * Releases the bus master's contents, then adds one item for the channel routed from the slot
     * sofSelector points to. When that slot is missing, not routed, or its route has no channel,
     * nothing is added.
     */
    private void syncBusMaster() {
        busMaster.release();
        int slotIndex = sofSelector.getValue();
        MixerControl slot = project.getSlot(slotIndex);
        if ((slot == null) || !slot.isRouted())
            return;
        Track track = (Track) slot;
        int route = track.route.index;
        Member seg = Member.find(project.model.channelList, route);
        if (seg == null)
            return;
        busMaster.add(contextCache.create(seg, -1));
    }

    @Override
    public final int getEffectiveIndex(boolean matchLayer) {
        // Matching the layer, a flagged active layer such as the bus master supplies its own index
        // (-1 for the bus master); otherwise sofIndex counts only while sofEnabled is true, else
        // -1.
        if (matchLayer && getActiveLayer().isFlagged())
            return getActiveLayer().getIndex();
        return sofEnabled.getValue() ? sofIndex.getValue() : -1;
    }

    @Override
    public final int getLayerCount() {
        return layers.size();
    }

    @Override
    public final List<LayerItem> getLayers() {
        return layers;
    }

    public final void addEntry(BusRoute entry) {
        appendEntry(entry);
        notifyListeners();
    }

    /**
     * Non-local entries go only into layerEntries, which is why positions in the two lists differ;
     * indexOfLayer maps between them.
     */
    private void appendEntry(BusRoute entry) {
        if (entry.kind == BusRoute.KIND_LOCAL) {

            layers.add(entry.source);

        }
        layerEntries.add(entry);
    }

    @Override
    public final boolean isAutoChannels() {
        // 200 is the fit value offered first by fitChannelOptions.
        int lSize = settings.getDefaultChannelsPerLayer();
        return (lSize == 200);
    }

    @Override
    public final int getDefaultChannelCount() {
        return clampChannelCount(settings.getDefaultChannelsPerLayer());
    }

    @Override
    public final int clampChannelCount(int size) {
        // 200 takes the active layer's size; the result is then kept between 4 and 40, so 2
        // becomes 4 and 55 becomes 40.
        if (size == 200)
            size = getActiveLayer().size();
        return Math.min(40, Math.max(4, size));
    }

    @Override
    public int getMaxChannelCount() {
        return resolveChannelCount(settings.getDefaultChannelsPerLayer());
    }

    @Override
    public final int resolveChannelCount(int defaultLayerSize) {
        // For the fit value the largest layer size is returned, 0 when there are no layers;
        // neither branch clamps.
        if (defaultLayerSize == 200) {
            int largest = 0;
            for (LayerItem layer : layers)
                largest = Math.max(largest, layer.size());
            return largest;
        }
        return defaultLayerSize;
    }

    /**
     * Maps a layerEntries position to the matching layers position by identity; a non-local entry
     * gives -1.
     */
    public final int indexOfLayer(int index) {
        BusRoute entry = layerEntries.get(index);
        LayerItem source = entry.source;
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i) == source)
                return i;
        }
        return -1;
    }

    public final int getCurrentIndex() {
        int active = activeLayerIndex.getValue();
        // While the bus master or bypass is active, reports the ordinary layer last remembered.
        return active < 0 ? lastLayerIndex : active;
    }

    @Override
    public final void updateSelection(boolean keepDetail) {
        // Switching to bypass remembers the current index unless it is already the bus master or
        // bypass, so leaving bypass returns to the last ordinary layer.
        if (keepDetail) {
            int current = activeLayerIndex.getValue();
            if (current != -1 && current != -2)
                lastLayerIndex = activeLayerIndex.getValue();
            selectIndex(-2);
            return;
        }
        bypassLayer.selected = -1;
        // The remembered index may be out of range after layers were removed; 0 is used then.
        if (lastLayerIndex >= layers.size())
            lastLayerIndex = 0;
        selectIndex(lastLayerIndex);
    }

    @Override
    public final void writeCurrent(Object tag) {
        // A negative active index is replaced by lastLayerIndex; otherwise the same value is
        // written again with tag. writeCurrentNow differs only in using commitValue for that
        // rewrite.
        if (activeLayerIndex.getValue() < 0)
            activeLayerIndex.setValue(lastLayerIndex, tag);
        else
            activeLayerIndex.setValue(activeLayerIndex.getValue(), tag);
    }

    @Override
    public final void writeCurrentNow(Object tag) {
        if (activeLayerIndex.getValue() < 0)
            activeLayerIndex.setValue(lastLayerIndex, tag);
        else
            activeLayerIndex.commitValue(activeLayerIndex.getValue(), tag);
    }

    private void selectIndex(int value) {
        // sofEnabled's listeners are told when the flagged state of the active layer changes, even
        // though sofEnabled's value is unchanged, because getEffectiveIndex depends on that state.
        LayerItem beforeSelection = getActiveLayer();
        activeLayerIndex.setValue(value, this);
        if (getActiveLayer().isFlagged() != beforeSelection.isFlagged())
            sofEnabled.notifyChanged(this);
    }

    /**
     * Releases nothing; removeLayer releases the removed layer before calling this.
     */
    private void rebuildLayers() {
        layers.clear();
        for (BusRoute entry : layerEntries) {
            if (entry.kind == BusRoute.KIND_LOCAL)
                layers.add(entry.source);
        }
        notifyListeners();
    }

    /**
     * The -99 "Any" and -1 master choices come first, then each routed slot; replaceLayer accepts
     * these values as its target.
     */
    public final List<Holder<MixerControl>> getSourceChoices() {
        List<Holder<MixerControl>> choices = new ArrayList<>();
        choices.add(Holder.of((MixerControl) new MixerControl.NamedControl("Any"), -99));
        choices.add(Holder.<MixerControl>of(project.getMaster(), -1));
        for (Holder<MixerControl> d : project.slots) {
            if (d.get().isRouted())
                choices.add(d);
        }
        return choices;
    }

    /**
     * Marks the layer set as changed, so that the project's saver stores it with the next save,
     * and tells the listeners that show the layers.
     */
    public final void save() {
        modified = true;
        notifyListeners();
    }

    public final void notifyListeners() {
        // Callbacks run while holding this object's monitor, the same lock addListener,
        // removeListener and applyBusEntries use.
        synchronized (this) {
            for (Notifiable listener : listeners)
                listener.onLayersChanged();
        }
    }

    @Override
    public void dataChanged(Object source, Object newValue) {
        // Registered on sofSelector in the constructor; each change rebuilds the bus master from
        // the newly selected slot.
        Integer slot = (Integer) source;
        syncBusMaster();
    }
}
