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
    /** The channel whose route the layout's texts are for: the inlet it was made for. */
    protected final Channel route;
    {
        this.overrides = new HashMap<>();
    }
    public TextLayout(ChannelLayout layout, Channel inlet) {
        super(layout, inlet, 0);
        this.route = inlet;
    }
    public TextLayout(ChannelLayout layout, Channel inlet, int variant) {
        super(layout, inlet, variant);
        this.route = inlet;
    }
    /**
     * Sets an override spec for a specific route type.
     */
    public final TextLayout withOverride(int type, TextSpec spec) {
        // Returns this so calls can be chained.
        this.overrides.put(Integer.valueOf(type), spec);
        return this;
    }
    /**
     * Same as {@link #withOverride}: the spec used for routes of the given type (the name the
     * mixer managers of mixers.* call).
     */
    public final TextLayout bindAt(int type, TextSpec spec) {
        return withOverride(type, spec);
    }
    /**
     * Same as copyFrom: takes the kind, label and limit of the given route; returns this.
     */
    public final <T extends blob.app.Route> T bind(blob.app.Route route) {
        return copyFrom(route);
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
