/*
 * Source routing node with its own filter chain, whose response curve is computed by a
 * CurveProcessor. setSource and setFilterChain run the SourceRouting defaults and then keep the
 * model or chain here for the getters. Curve math is delegated to the helper, which is built with
 * this node in both roles, while curve parameters come from the host CurveFunction. getEnabled and
 * getBands read the stored chain, so setFilterChain must have run first.
 */
package blob.mixer13;

import blob.choice.Holder;
import blob.controls3.MixerControl;
import blob.equalizer4.Band;
import blob.equalizer4.CurveFunction;
import blob.equalizer4.CurveProcessor;
import blob.equalizer4.Equalizer;
import blob.equalizer4.Processor;
import blob.equalizer4.Scales;
import blob.mixer34.DataModelNode;
import blob.model3.Model;
import blob.eqcurve.FilterResponse;

public class SourceChannel extends DataModelNode implements SourceRouting, CurveFunction, CurveProcessor.Host, Processor {

    private Equalizer filterChain;

    private Model<Integer> sourceValue;

    protected final CurveFunction host;
    protected final CurveProcessor helper = new CurveProcessor(this, this);

    public SourceChannel(CurveFunction host) {
        this.host = host;
    }

    /** Extra models of the channel (a device peer's state switch), kept with it. */
    private final java.util.List<Model<?>> models = new java.util.ArrayList<>();

    /** The channel's extra models; builders add to it. */
    public final java.util.List<Model<?>> models() {
        return models;
    }

    @Override
    public final void setSource(Model<Integer> idx) {
        // The default runs first, creating the src property child and binding idx; only after that
        // is idx kept for getSource.
        SourceRouting.super.setSource(idx);
        this.sourceValue = idx;
    }

    @Override
    public Model<Integer> getTap() {
        return null;
    }

    @Override
    public Holder<MixerControl>[] getSourceOptions() {
        // With no options, the inherited getConverter yields a Src scale with no choices.
        return new Holder[0];
    }

    @Override
    public Model<Integer> getSource() {
        return sourceValue;
    }

    @Override
    public void setFilterChain(Equalizer data) {
        SourceRouting.super.setFilterChain(data);
        this.filterChain = data;
    }

    @Override
    public Equalizer getFilterChain() {
        return filterChain;
    }

    @Override
    public final void updateBand(Band band, int req, Object value) {
        helper.updateBand(band, req, value);
    }

    @Override
    public final float responseFor(Scales scales, Band band, int code) {
        return helper.responseFor(scales, band, code);
    }

    @Override
    public final float attenuationFor(Scales scales, Band band, int code) {
        return helper.attenuationFor(scales, band, code);
    }

    @Override
    public final CurveFunction getCurve() {
        // Returns this node, so the curve is this node's own delegating methods.
        return this;
    }

    @Override
    public boolean processBand(FilterResponse response, float[] magnitudes, Band band, int code, boolean counter) {
        return helper.processBand(response, magnitudes, band, code, counter);
    }

    @Override
    public float getDelta(int type, int i) {
        // filter types 15 and 6 use a fixed delta
        if (type == 15 || type == 6) {
            return 15;
        }
        // Every other type defers to the host.
        return host.getDelta(type, i);
    }

    @Override
    public final float getMultiplier(int routing, Band band, int code, float freq) {
        // Multiplier, offset and order come from the host unchanged.
        return host.getMultiplier(routing, band, code, freq);
    }

    @Override
    public final float getOffset(int routing) {
        return host.getOffset(routing);
    }

    @Override
    public int getOrder(Band band, int routing) {
        return host.getOrder(band, routing);
    }

    @Override
    public final Model<Boolean> getEnabled() {
        return filterChain.getEnabled();
    }

    @Override
    public final Band[] getBands() {
        return filterChain.getBands();
    }
}
