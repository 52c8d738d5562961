package blob.panel;

import blob.adapter2.BindableAdapter;
import blob.mixer13.ChannelSettings;
import blob.mixer13.SignalGroupSink;
import blob.model3.Model;
import blob.routing17.RouteKey;
import blob.routing17.Routable;
import blob.table2.ResourceChannelBuilder;

/**
 * Header of one strip of a delay-line mixer: its name, at the resolver's name path (labelled as
 * given until the console names it), and, when bound (map id 24), its source selection, the
 * first field of the id's block, and the two sources it selects between (A, B), the next two.
 */
public final class SourceSelector extends ChannelSettings {

    public SourceSelector(final ResourceChannelBuilder strip, final String label) {
        final Model<String> name = strip.channelSet.adapterFactory.forString(strip.resourceSet.namePath(), "");
        strip.lookup.addHandler(name);
        setName(new BindableAdapter<String>(name, label));
    }

    /** Binds the strip's source selection and its sources A and B (map id 24). */
    public final void bind(final ResourceChannelBuilder strip) {
        final Model<Integer> source = strip.channelSet.adapterFactory.forInt(
                String.valueOf(strip.resourceSet.headerOffset()), 0);
        strip.lookup.addHandler(source);
        // Source A starts on the strip's own head amp (source id 1000 + n), B on none.
        final Model<Integer> a = strip.channelSet.adapterFactory.forInt(
                String.valueOf(strip.resourceSet.headerOffsetNext()), 1000 + strip.sequence);
        strip.lookup.addHandler(a);
        final Model<Integer> b = strip.channelSet.adapterFactory.forInt(
                String.valueOf(strip.resourceSet.headerOffsetNext2()), 0);
        strip.lookup.addHandler(b);
        setSources(new SignalGroupSink[] {new SignalGroupSink("A", new Routable[] {new RouteKey(a, "")}),
                new SignalGroupSink("B", new Routable[] {new RouteKey(b, "")})});
        setSourceSelect(source);
    }
}
