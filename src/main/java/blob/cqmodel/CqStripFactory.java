package blob.cqmodel;

import blob.mixer14.Channel;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.slots2.Selection;

/**
 * Builds the CQ's channel strips, all sharing one feature layout built from the console's layout.
 */
public final class CqStripFactory extends BatchBuilder<CqModel> {
    private final CqLayout layout;

    public CqStripFactory(CqModel mixer, Selection selection) {
        super(mixer, selection);
        this.layout = new CqLayout(mixer.model);
    }

    @Override
    protected final ChannelBuilder<CqModel> createBuilder(Channel channel) {
        return new CqStrip(this, channel, layout);
    }
}
