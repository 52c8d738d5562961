package blob.text2;

import blob.layout3.ChannelLayout;
import blob.mixer14.Channel;
import blob.util.Supplier;

import java.util.HashMap;
import java.util.Map;

public abstract class TextLayout extends TextMetrics {
    /**
     * Keyed by route type; a later put for the same type replaces the earlier spec.
     */
    protected Map<Integer,TextSpec> overrides;
    {
        this.overrides = new HashMap<>();
    }
    public TextLayout(ChannelLayout layout, Channel inlet) {
        super(layout, inlet, 0);
    }
    public TextLayout(ChannelLayout layout, Channel inlet, int variant) {
        super(layout, inlet, variant);
    }
    /**
     * Sets an override spec for a specific route type.
     */
    public final TextLayout withOverride(int type, TextSpec spec) {
        // Returns this so calls can be chained.
        this.overrides.put(Integer.valueOf(type), spec);
        return this;
    }
    protected final String lookup(int inlet,
            Supplier<String> resolveDefault,
            Supplier.Function2<String, TextSpec> resolveOverride) {
        // Looks up the channel at inlet, then uses an override registered for its type if present;
        // otherwise falls back to the default supplier.
        Channel route = this.table.channelAt(inlet);
        TextSpec spec;
        if ((spec = this.overrides.get(route.group)) != null)
            return resolveOverride.get(spec);
        return resolveDefault.get();
    }
    protected final boolean hasFlag() {
        return this.charset.stereo;
    }
}
