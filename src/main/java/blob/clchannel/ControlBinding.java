/*
 * Builds a MicInput for one track by finding, through the host's router, the route item whose
 * index matches the id of the track's first source group. It then pairs that item's gain and
 * phantom models with the values of the track preamp's headamp parameter. The id model is read
 * once in the constructor and checked on every createValue call. When the id, the preamp, the
 * router, a matching item or the headamp parameter is missing, createValue returns
 * MicInput.DEFAULT.
 */
package blob.clchannel;

import blob.base2.DelegatingBinding;
import blob.vj.DynamicsEffect;
import blob.mixer37.MicInput;
import blob.mixer37.MixerBase;
import blob.mixer13.ParamKeys;
import blob.mixer13.PreFilter;
import blob.mixer13.SignalGroupSink;
import blob.model3.Model;
import blob.routing17.ConsoleRouter;
import blob.inputs.ItemSource;
import blob.track.Track;

import java.util.Objects;

public final class ControlBinding extends ItemSource {
    private final MixerBase<?> host;
    private final PreFilter lookup;
    private Model<Integer> idSource;

    public ControlBinding(Track track, DynamicsEffect host) {
        this.host = host;
        lookup = track.preamp;
        SignalGroupSink[] sinks = track.config.sources;
        // With no sources, idSource stays null, and createValue then always returns
        // MicInput.DEFAULT.
        if (sinks.length == 0) return;
        SignalGroupSink sink = sinks[0];
        // The route's id: a single id, unique among the routing's inputs, in its primary index.
        idSource = sink.getFirstGroup().getPrimaryIndex();
    }

    @Override
    public MicInput createValue() {
        if (idSource == null || lookup == null) return MicInput.DEFAULT;
        MicInput cur = findCurrentValue();
        // This is an identity comparison: findCurrentValue reports no match by returning the
        // DEFAULT instance itself.
        if (cur == MicInput.DEFAULT) return MicInput.DEFAULT;
        MicInput source = lookup.getParam(ParamKeys.HeadampParams.headamp);
        if (source == null) return MicInput.DEFAULT;
        // Each property becomes a MirroredProperty. A write sets the key to null on the current
        // item's model and sends the real value to the headamp's model.
        return new MicInput(new MirroredProperty(cur.gain, source.gain), new MirroredProperty(cur.phantom, source.phantom));
    }

    private MicInput findCurrentValue() {
        ConsoleRouter linker = host.createLinker();
        if (linker == null) return MicInput.DEFAULT;
        int id = idSource.getValue();
        // Only route group 0 is scanned. The first child whose index equals the id wins, and its
        // track id and position i are passed to findItem.
        for (blob.routing17.Track<blob.routing17.Item> tr : linker.getRouteGroup(0)) {
            for (int i = 0; i < tr.children.size(); i++) {
                if (tr.children.get(i).index == id) return findItem(tr.id, i, host);
            }
        }
        return MicInput.DEFAULT;
    }

    @Override
    public void unbind() {
        if (idSource != null) idSource.addListener(this);
    }

    @Override
    public void clearCache() {
        super.clearCache();
        if (idSource != null) idSource.removeListener(this);
    }

    /**
     * Wraps one model and mirrors writes onto a second. Each setter first sets the same key to
     * null on the wrapped model, then passes the value to the second. equals treats two instances
     * as equal only when both models are equal.
     */
    static final class MirroredProperty<T> extends DelegatingBinding<T> {
        private final Model<T> second;

        public MirroredProperty(Model<T> p, Model<T> b) {
            super(p);
            second = b;
        }

        @Override
        public void setValue(T key, Object value) {
            wrapped.setValue(key, null);
            second.setValue(key, value);
        }

        @Override
        public void setValueFrom(T key, Object value, Model<T> skip) {
            wrapped.setValue(key, null);
            second.setValueFrom(key, value, skip);
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof MirroredProperty)) return false;
            MirroredProperty<?> that = (MirroredProperty<?>) o;
            return Objects.equals(wrapped, that.wrapped)
                    && Objects.equals(second, that.second);
        }
    }
}
