package blob.panel;

import blob.mixer13.AbstractModule;
import blob.mixer13.PreFilter;
import blob.table2.ResourceChannelBuilder;

/**
 * Preamp of one strip of a delay-line mixer (map id 6): the trim, the polarity switch and the tap
 * switch, the first three fields of the id's block at the resolver's offsets.
 */
public final class ListSectionBuilder extends AbstractModule<PreFilter, ResourceChannelBuilder> {

    public ListSectionBuilder(final ResourceChannelBuilder strip) {
        super(strip);
    }

    @Override
    public final PreFilter build() {
        final PreFilter preamp = new PreFilter();
        bindInput(preamp);
        return preamp;
    }

    /** Binds the id 6 fields (trim, polarity, tap) of the builder's current strip onto a preamp. */
    final void bindInput(final PreFilter preamp) {
        preamp.setTrim(floatParam(String.valueOf(factory.resourceSet.indexOffset()), io.trim));
        preamp.setInvert(boolParam(String.valueOf(factory.resourceSet.indexOffsetNext()), false));
        preamp.setTap(boolParam(String.valueOf(factory.resourceSet.indexOffsetNext2()), false));
    }
}
