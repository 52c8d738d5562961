/*
 * Pairs a named, numbered channel section with a factory that builds its ChannelHandler from a
 * PresetBase, plus a mutable link flag.
 */
package blob.channel14;

import blob.ej.NamedValue;
import blob.sync5.PresetBase;
import blob.util.Supplier;

public final class ChannelEntry extends NamedValue {

    public final Supplier.Function2<ChannelHandler, PresetBase> factory;
    /**
     * Defaults to false; ChannelRegistry.createChannelTypes sets it only on the "Link/BusConfig"
     * entry.
     */
    public boolean linkEnabled;

    public ChannelEntry(String name, int id, Supplier.Function2<ChannelHandler, PresetBase> factory) {
        super(name, id);
        this.factory = factory;
    }
}
