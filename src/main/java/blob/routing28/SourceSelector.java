/*
 * Picks the headamp feeding a channel, chosen from the channel's configured inputs and the
 * selected source mode. unbind attaches this selector as a listener to each input's headamp index
 * and to the source select. clearCache detaches them again, so changes reach it between those two
 * calls.
 */
package blob.routing28;

import blob.mixer13.ChannelSettings;
import blob.mixer13.SignalGroupSink;
import blob.mixer37.MicInput;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.processor2.BaseProcessor;
import blob.inputs.ItemSource;
import blob.track.Track;

public final class SourceSelector extends ItemSource {

    private final SignalGroupSink[] inputs;
    private final ChannelSettings config;
    private final MixerBase<?> owner;

    private Model<Integer> selector;
    @Marker
    private final int mode;

    /**
     * @param owner   Headamps owner object
     * @param channel channel whose settings hold the inputs
     * @param source  0 follows the source select, 2 uses the second input, others the first
     */
    public SourceSelector(BaseProcessor owner, Track channel, @Marker int source) {
        this.owner = owner;
        this.config = channel.config;
        this.mode = source;
        inputs = config.sources;
        if (inputs.length > 0) {
            // Only set when inputs exist; the two methods that use it return early for a channel
            // with no inputs.
            selector = config.getSourceSelect();
        }
    }

    @Override
    public final MicInput createValue() {
        if (inputs.length == 0) {
            return MicInput.DEFAULT;
        }
        // Mode 2 takes the second input, mode 0 the input named by the source select value, and
        // any other mode the first.
        int selected = 0;
        if (mode == 2) {
            selected = 1;
        } else if (mode == 0) {
            selected = config.getSourceSelect().getValue();
        }
        final int headampIndex = inputs[selected].getFirstGroup().getPrimaryIndex().getValue();
        // The headamp index is one-based and 0 means none: index 3 returns headamps.get(2), while
        // 0 or a value above the list size gives the default input.
        if (headampIndex <= 0 || headampIndex > owner.headamps.size()) {
            return MicInput.DEFAULT;
        }
        return owner.headamps.get(headampIndex - 1);
    }

    @Override
    public final void clearCache() {
        super.clearCache();
        if (inputs.length == 0) {
            return;
        }
        for (SignalGroupSink inLink : inputs) {
            inLink.getFirstGroup().getPrimaryIndex().removeListener(this);
        }
        selector.removeListener(this);
    }

    @Override
    public final void unbind() {
        if (inputs.length == 0) {
            return;
        }
        for (SignalGroupSink inLink : inputs) {
            inLink.getFirstGroup().getPrimaryIndex().addListener(this);
        }
        selector.addListener(this);
    }
}
