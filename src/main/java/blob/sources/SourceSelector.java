package blob.sources;

import blob.mixer37.MicInput;
import blob.mixer37.MixerBase;
import blob.inputs.ItemSource;
import blob.mixer13.ChannelSettings;
import blob.mixer13.PreFilter;
import blob.mixer13.SignalGroupSink;
import blob.model3.Model;
import blob.node.BaseNode;
import blob.track.Track;

/**
 * Resolves the input selected for a channel from its routing entries.
 *
 * <p>Mode 2 uses the second routing entry, mode 0 the entry chosen by the selector model,
 * any other mode the first entry.</p>
 */
public final class SourceSelector extends ItemSource {
    private final MixerBase<?> source;
    private final ChannelSettings sourceOptions;
    private Model<Integer> preamp;
    @ItemSource.Marker
    private final int mode;
    private final PreFilter selectionProperty;

    public SourceSelector(final BaseNode p, final Track irc, final int mode) {
        this.source = p;
        // Without config, preamp stays null and no listeners are attached.
        if ((this.sourceOptions = irc.config) != null) {
            this.preamp = this.sourceOptions.getSourceSelect();
        }
        this.selectionProperty = irc.preamp;
        this.mode = mode;
    }

    @Override
    public final void unbind() {
        if (this.preamp != null) {
            // Listens to every source's first-group selector and to the source-select model, so a
            // change in any of them triggers a new resolution.
            for (final var t : this.sourceOptions.sources) {
                t.getFirstGroup().getPrimaryIndex().addListener(this);
            }
            this.preamp.addListener(this);
        }
    }

    @Override
    public final void clearCache() {
        super.clearCache();
        if (this.preamp != null) {
            for (final var filteredSels : this.sourceOptions.sources) {
                filteredSels.getFirstGroup().getPrimaryIndex().removeListener(this);
            }
            this.preamp.removeListener(this);
        }
    }

    @Override
    public final MicInput createValue() {
        if (this.sourceOptions == null) {
            return MicInput.DEFAULT;
        }
        final SignalGroupSink[] routeDataSels;
        if (((routeDataSels = this.sourceOptions.sources).length == 0)) {
            return MicInput.DEFAULT;
        }
        final int finalSel;
        // Mode 2 needs at least two routing entries, and mode 0 needs the selector value to be a
        // valid index; otherwise indexing throws.
        if (this.mode == 2) {
            finalSel = 1;
        } else if (this.mode == 0) {
            finalSel = (this.preamp.getValue().intValue());
        } else {
            finalSel = 0;
        }
        return this.resolveSource(routeDataSels[finalSel].getFirstGroup().getPrimaryIndex().getValue().intValue());
    }

    /**
     * Maps a source id to a {@link MicInput}.
     * Ids 1000 to 1000 + headamp count map into the headamps list; 2000-2032 and 17000 get a
     * new input on the shared {@link #selectionProperty} trim.
     */
    private MicInput resolveSource(final int value) {
        final int hac = this.source.headamps.size();
        // The upper bound is inclusive, so value 1000 + hac passes this check; the inner test
        // sends it to DEFAULT.
        if (value >= 1000 && value <= hac + 1000) {
            final int i;
            if ((i = value - 1000) >= hac) {
                return MicInput.DEFAULT;
            }
            return this.source.headamps.get(i);
        } else if ((value >= 2000 && value <= 2032) || value == 17000) {
            // Creates a new input each time, backed by the channel's own trim model.
            return new MicInput(this.selectionProperty.trim, null);
        }
        return MicInput.DEFAULT;
    }
}
