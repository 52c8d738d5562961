/*
 * Builds the dynamics group for one strip from eight parameters whose paths start with "8/" and
 * end with the strip's count. A gated float property is made first and passed to the group's
 * constructor, and the group gets a fresh FloatProperty as its state. Each later model is attached
 * to the group with its setter and then registered as a handler.
 */
package blob.mixer20;

import blob.model3.Model;
import blob.mixer13.AbstractModule;
import blob.binding3.FloatProperty;
import blob.binding3.GatedFloatProperty;
import blob.view2.TableView;

public final class CompressorNode extends AbstractModule<ParallelGroup, TableView> {

    public CompressorNode(TableView view) {
        super(view);
    }

    public final ParallelGroup build() {
        // This gated property goes into the group's constructor and is later bound to the same on
        // switch the group holds, so it must exist before both.
        final GatedFloatProperty mix = new GatedFloatProperty();
        final ParallelGroup dynamic;
        (dynamic = new ParallelGroup(mix)).state = new FloatProperty();
        final Model<Boolean> on = this.context.adapterFactory.forBoolean(
                new StringBuilder("8/6/")
                        .append(this.factory.count)
                        .toString(), false);

        dynamic.setOn(on);
        this.registry.addHandler(on);
        mix.bindEnabled(on, 0.0f);
        final Model<Integer> mode = this.context.adapterFactory.forIntFormatter(
                new StringBuilder("8/7/")
                        .append(this.factory.count)
                        .toString(), 0, io.getScale("compMode"));

        dynamic.setMode(mode);
        this.registry.addHandler(mode);
        // The local names do not match their use. This model is the attack, "node" is the release,
        // "enabled" is the gain, "model" is the threshold and "fxModel" is the ratio. Go by the
        // setter each one is passed to.
        final Model<Float> threshold = this.context.adapterFactory.forFloat(
                new StringBuilder("8/11/")
                        .append(this.factory.count)
                        .toString(), 0.2f, io.compAttack);

        dynamic.setAttack(threshold);
        this.registry.addHandler(threshold);
        final Model<Float> node = this.context.adapterFactory.forFloat(
                new StringBuilder("8/12/")
                        .append(this.factory.count)
                        .toString(), 0.2f, io.compRelease);

        dynamic.setRelease(node);
        this.registry.addHandler(node);
        final Model<Float> enabled = this.context.adapterFactory.forFloat(
                new StringBuilder("8/10/")
                        .append(this.factory.count)
                        .toString(), 0.0f, io.compGain
        );

        dynamic.setGain(enabled);
        this.registry.addHandler(enabled);
        // The threshold default is 29184.0 on the compThreshold scale. The other float defaults
        // are 0.2 for attack and release and 0.0 for gain and ratio.
        final Model<Float> model = this.context.adapterFactory.forFloat(
                new StringBuilder("8/8/")
                        .append(this.factory.count)
                        .toString(), 29184.0f, io.compThreshold);

        dynamic.setThreshold(model);
        this.registry.addHandler(model);
        final Model<Float> fxModel = this.context.adapterFactory.forFloat(
                new StringBuilder("8/9/")
                        .append(this.factory.count)
                        .toString(), 0.0f, io.compRatio
        );

        dynamic.setRatio(fxModel);
        this.registry.addHandler(fxModel);
        // The soft-knee switch is a raw boolean model, attached with 3.0 as the extra argument.
        final Model model2 = this.context.adapterFactory.forBoolean(
                new StringBuilder("8/13/").append(this.factory.count).toString(), false);
        dynamic.setSoftKnee(model2, 3.0f);
        this.registry.addHandler(model2);

        return dynamic;
    }
}
