/*
 * Builds envelope settings whose parts are switched on by three public flags and an optional band.
 * Each enabled part adds one parameter under a "6/" path ending in the strip's count, and
 * registers it. Call createEnvelope before build for the band to be included, because build only
 * reads the stored envelope field; without it, no bands are set.
 */
package blob.mixer20;

import blob.paths.EventRouter;
import blob.keys.EnvelopeKeys;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.mixer13.AbstractModule;
import blob.modules.EnvelopeSettings;
import blob.equalizer4.Band;
import blob.equalizer4.BandNode;
import blob.view2.TableView;

public final class EnvelopeNode extends AbstractModule<EnvelopeSettings, TableView> {
    public boolean timeEnabled;
    public boolean levelEnabled;
    public boolean panEnabled;
    private EnvelopeCurve envelope;

    public EnvelopeNode(TableView view) {
        super(view);
    }

    public final EnvelopeSettings build() {
        final EnvelopeSettings config = new EnvelopeSettings();
        if (this.timeEnabled) {
            final Model<Boolean> time = this.context.adapterFactory.forBoolean(new StringBuilder("6/17/")
                    .append(this.factory.count)
                    .toString(), false);

            config.setTime(time);
            this.registry.addHandler(time);
        }

        if (this.levelEnabled) {
            // Level and pan both use the meters' offset scale with a default of 0.0.
            final Model<Integer> level = this.context.adapterFactory.forFloat(new StringBuilder("6/10/")
                    .append(this.factory.count)
                    .toString(), 0.0f, this.context.meters.offsetScale);

            config.setLevel(level);
            this.registry.addHandler(level);
        }

        if (this.panEnabled) {
            final Model<Integer> pan = this.context.adapterFactory.forFloat(new StringBuilder("6/11/")
                    .append(this.factory.count)
                    .toString(), 0.0f, this.context.meters.offsetScale);

            config.put(EnvelopeKeys.pan, pan);
            this.registry.addHandler(pan);
        }

        if (this.envelope != null) {
            config.setBands(new Band[]{this.envelope});
        }

        return config;
    }

    /**
     * Uses factory, context and registry as they are at call time. Calling it again replaces the
     * earlier band.
     */
    public final void createEnvelope() {
        this.envelope = new EnvelopeCurve(factory, this.context, this.registry);
    }

    /**
     * A low-cut band with its own on switch and frequency. Its offset and multiplier are fixed and
     * ignore every argument; for example, getMultiplier returns 0.6 for any frequency or time.
     */
    static final class EnvelopeCurve extends BandNode.LowCutBand {

        EnvelopeCurve(TableView view, MixerBase context, EventRouter registry) {
            final Model<Boolean> on = context.adapterFactory.forBoolean(
                    new StringBuilder("6/13/")
                            .append(view.count)
                            .toString(), false);

            this.setEnabled(on);
            registry.addHandler(on);
            // The frequency default is 10699.0 on the meters' lowCutFreq scale.
            final Model<Float> uiLayout = context.adapterFactory.forFloat(
                    new StringBuilder("6/12/")
                            .append(view.count)
                            .toString(), 10699.0f, context.meters.lowCutFreq);

            this.setFreq(uiLayout);
            registry.addHandler(uiLayout);
        }

        @Override
        public final float getOffset(int index) {
            return -0.1f;
        }

        @Override
        public final float getMultiplier(int frequency, Band phase, int time, float count) {
            return 0.6f;
        }
    }
}
