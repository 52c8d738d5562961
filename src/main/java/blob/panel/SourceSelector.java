package blob.panel;

import blob.adapter2.BindableAdapter;
import blob.mixer13.ChannelSettings;
import blob.model3.Model;
import blob.table2.ResourceChannelBuilder;

/**
 * Header of one strip of a delay-line mixer: its name, at the resolver's name path (labelled as
 * given until the console names it), and, when bound (map id 24), its source selection, the
 * first field of the id's block.
 */
public final class SourceSelector extends ChannelSettings {

    public SourceSelector(final ResourceChannelBuilder strip, final String label) {
        final Model<String> name = strip.channelSet.adapterFactory.forString(strip.resourceSet.namePath(), "");
        strip.lookup.addHandler(name);
        setName(new BindableAdapter<String>(name, label));
    }

    /** Binds the strip's source selection (map id 24). */
    public final void bind(final ResourceChannelBuilder strip) {
        final Model<Integer> source = strip.channelSet.adapterFactory.forInt(
                String.valueOf(strip.resourceSet.headerOffset()), 0);
        strip.lookup.addHandler(source);
        setSourceSelect(source);
    }
}
