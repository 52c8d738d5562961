/*
 * Shows a source fader's value plus the faders of the tracks whose DCA assignment flags are set,
 * mapped back onto the source's scale; writes pass through unchanged. When the track's groups have
 * DCA sources, the DCA output model acts as the enabler. While attached, each change of the
 * enabler rebuilds the list of summed faders and their listeners, then notifies.
 */
package blob.model4;

import blob.adapter.DelegatingModel;
import blob.mixer13.MuteDcaGroups;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.timing3.BindingHelper;
import blob.track.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * Decorator for computing the sum of values
 */
public final class SumValue extends DelegatingModel {

    private final List<Model<Float>> sources = new ArrayList<>();
    private final Track track;
    private final MixerBase<?> mixer;
    private Model<Boolean> enabler;

    public SumValue(Model<Float> source, Track track, MixerBase<?> mixer) {
        super(source);
        this.track = track;
        this.mixer = mixer;
        MuteDcaGroups g;
        if ((g = track.groups) != null && g.hasDcaSources()) {
            enabler = g.getDcaOutput();
        }
    }

    public final boolean hasSources() {
        return !sources.isEmpty();
    }

    /**
     * Field initializers run before the constructor body, so this listener exists before
     * attachSource can use it.
     */
    private final DataListener<Boolean> enablerListener = (b, s) -> {
        rebuild();
        this.notifyChanged(s);
    };

    private void rebuild() {
        for (var t : sources) t.removeListener(this);
        collectSources();
        for (var t : sources) t.addListener(this);
    }

    private void collectSources() {
        sources.clear();
        var bindings = track.groups.getDcaSources();
        var tracks = mixer.channelsInBlock(mixer.model.dcaType);
        // Flag i is paired with the channel at index i of the DCA block.
        for (int i = 0; i < bindings.length; i++) {
            Model<Boolean> v = bindings[i];
            if (v.getValue()) {
                Track mc = tracks.get(i);
                Model<Float> child = mc.mainMix.fader;
                sources.add(child);
            }
        }
    }

    private Float computeSum() {
        // With no listeners the list is not kept current, so it is rebuilt for this read.
        if (listenerList.isEmpty() && enabler != null) collectSources();
        float value = BindingHelper.readFloat(source);
        for (Model<Float> t : sources) {
            value += BindingHelper.readFloat(t);
        }
        BaseScale mapping2 = source.getInfo();
        // With a source at 2 and two assigned faders at 1 and 3, the sum is 6, which is then
        // passed through the scale's position conversion.
        var snapped = mapping2.fractionToValue(mapping2.valueToPosition(value));
        return snapped;
    }

    @Override
    public final void attachSource() {
        super.attachSource();
        if (enabler != null) {
            enabler.addListener(enablerListener);
            rebuild();
        }
    }

    @Override
    public final void detachSource() {
        super.detachSource();
        for (var s : sources) {
            s.removeListener(this);
        }
        sources.clear();
        if (enabler != null) {
            enabler.removeListener(enablerListener);
        }
    }

    @Override
    public final Object fromSource(Object value) {
        Float f = (Float) value;
        // The incoming value is ignored; every read is recomputed from the faders.
        return computeSum();
    }

    @Override
    public final Object toSource(Object value) {
        Float f = (Float) value;
        return value;
    }
}
