/*
 * Decorator for LayerHost that passes every call unchanged to the host given at construction and
 * keeps no state of its own. Members marked final always reach the wrapped host, so a subclass can
 * change only the eleven non-final ones: the active layer and index, the sof selector, index and
 * enabled models, the height option, the two write-current calls and the three channel-count
 * queries. Calls the wrapped host makes on itself, such as LayerManager2's getDefaultChannelCount
 * calling its own clampChannelCount, never pass through an override placed here.
 */
package blob.layers;

import blob.choice.Holder;
import blob.mixer37.BusRoute;
import blob.mixer14.Block;
import blob.mixer14.ChannelList;
import blob.model3.Model;
import blob.track.Track;
import blob.controls3.MixerControl;

import java.util.List;

public class ForwardingLayerManager implements LayerHost {
    /**
     * Target of every call; there is no null check, so a null host fails with a
     * NullPointerException on the first forwarded call.
     */
    protected final LayerHost wrapped;

    public ForwardingLayerManager(LayerHost manager) {
        this.wrapped = manager;
    }

    @Override
    public final void reset() {
        wrapped.reset();
    }

    @Override
    public final void addListener(Notifiable listener) {
        wrapped.addListener(listener);
    }

    @Override
    public final void removeListener(Notifiable listener) {
        wrapped.removeListener(listener);
    }

    @Override
    public final SelectionLayer getBypassLayer() {
        return wrapped.getBypassLayer();
    }

    @Override
    public final Layer getBusMaster() {
        return wrapped.getBusMaster();
    }

    /**
     * Overridable, unlike getLayer. An override changes only what callers of this object see as
     * active, not what the wrapped host reads inside its own final methods such as
     * getEffectiveIndex.
     */
    @Override
    public LayerItem getActiveLayer() {
        return wrapped.getActiveLayer();
    }

    @Override
    public Model<Integer> getActiveIndex() {
        return wrapped.getActiveIndex();
    }

    @Override
    public final Model<Integer> getSlotSelector(int slotIndex) {
        return wrapped.getSlotSelector(slotIndex);
    }

    @Override
    public Model<Integer> getSofSelector() {
        return wrapped.getSofSelector();
    }

    @Override
    public Model<Integer> getSofIndex() {
        return wrapped.getSofIndex();
    }

    @Override
    public Model<Boolean> getSofEnabled() {
        return wrapped.getSofEnabled();
    }

    @Override
    public final int getCount() {
        return wrapped.getCount();
    }

    @Override
    public final int getEffectiveIndex(boolean self) {
        return wrapped.getEffectiveIndex(self);
    }

    @Override
    public Model<Integer> getHeightOption() {
        return wrapped.getHeightOption();
    }

    @Override
    public final LayerItem getLayer(int layerIndex) {
        return wrapped.getLayer(layerIndex);
    }

    @Override
    public final int getLayerCount() {
        return wrapped.getLayerCount();
    }

    @Override
    public final List<LayerItem> getLayers() {
        return wrapped.getLayers();
    }

    @Override
    public final List<Holder<MixerControl>> getLayerChoices() {
        return wrapped.getLayerChoices();
    }

    @Override
    public final List<BusRoute> getLayerEntries() {
        return wrapped.getLayerEntries();
    }

    @Override
    public final void onProjectUpdated(Track slot) {
        wrapped.onProjectUpdated(slot);
    }

    @Override
    public final void updateSelection(boolean detail) {
        wrapped.updateSelection(detail);
    }

    /**
     * In LayerManager2 a negative active index makes both write calls store the remembered
     * ordinary layer index instead of rewriting the current one.
     */
    @Override
    public void writeCurrent(Object tag) {
        wrapped.writeCurrent(tag);
    }

    @Override
    public void writeCurrentNow(Object tag) {
        wrapped.writeCurrentNow(tag);
    }

    @Override
    public int getDefaultChannelCount() {
        return wrapped.getDefaultChannelCount();
    }

    /**
     * In LayerManager2, 200 means the active layer's size and results are kept between 4 and 40;
     * an override here affects only direct callers of this object.
     */
    @Override
    public int clampChannelCount(int size) {
        return wrapped.clampChannelCount(size);
    }

    @Override
    public int getMaxChannelCount() {
        return wrapped.getMaxChannelCount();
    }

    /**
     * Final, so the wrapped host's rule that 200 means the largest layer size applies even when
     * getMaxChannelCount is overridden here.
     */
    @Override
    public final int resolveChannelCount(int defaultLayerSize) {
        return wrapped.resolveChannelCount(defaultLayerSize);
    }

    @Override
    public final void applyPending() {
        wrapped.applyPending();
    }

    @Override
    public final SelectionTracker getLayerState() {
        return wrapped.getLayerState();
    }

    @Override
    public final boolean isAutoChannels() {
        return wrapped.isAutoChannels();
    }

    /**
     * In LayerManager2 the built layers are returned only and are not added to the host's own
     * layer lists.
     */
    @Override
    public final List<LayerItem> buildLayers(List<NamedIntArray> ds, ChannelList<Block> modelHost) {
        return wrapped.buildLayers(ds, modelHost);
    }
}
