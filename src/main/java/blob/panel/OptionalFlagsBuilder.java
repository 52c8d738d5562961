package blob.panel;

import blob.mapping2.ChannelFilter;
import blob.mixer13.AbstractModule;
import blob.mixer13.MuteDcaGroups;
import blob.model3.Model;
import blob.table2.ResourceChannelBuilder;

/**
 * Mute group and DCA memberships of one strip of a delay-line mixer: the track flags (map id 11,
 * one mute group flag per field) and the channel flags (map id 13, one DCA flag per field), as many
 * as the map gives the id.
 */
public final class OptionalFlagsBuilder extends AbstractModule<MuteDcaGroups, ResourceChannelBuilder> {

    private Model<Boolean>[] muteFlags;
    private Model<Boolean>[] dcaFlags;

    public OptionalFlagsBuilder(final ResourceChannelBuilder strip) {
        super(strip);
    }

    /** Binds the strip's mute group flags (map id 11). */
    public final void loadTrackFlags() {
        muteFlags = flags(11);
    }

    /** Binds the strip's DCA flags (map id 13). */
    public final void loadChannelFlags() {
        dcaFlags = flags(13);
    }

    @SuppressWarnings("unchecked")
    private Model<Boolean>[] flags(final int id) {
        final ChannelFilter filter = factory.findChannel(id);
        final int count = filter == null ? 0 : filter.start;
        final Model<Boolean>[] models = new Model[count];
        for (int i = 0; i < count; i++) {
            final int offset = id == 11 ? factory.resourceSet.slotOffset11(i) : factory.resourceSet.slotOffset13(i);
            models[i] = boolParam(String.valueOf(offset), false);
        }
        return models;
    }

    @Override
    public final MuteDcaGroups build() {
        final MuteDcaGroups groups = new MuteDcaGroups(context);
        if (muteFlags != null) {
            groups.setMuteSources(muteFlags);
        }
        if (dcaFlags != null) {
            groups.setDcaSources(dcaFlags);
        }
        return groups;
    }
}
