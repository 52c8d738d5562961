/*
 * Binds a DynamicsUnit's slots 0 to 4 to input, output, attack, release and an eight-step ratio
 * selector. Input is registered with the display name "Input" and also serves as the pan model.
 * The reported levels are input and output only.
 */
package blob.dynamics6;

import blob.base2.FloatIntConverter2;
import blob.om.NamedParam;
import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.od.OptionFactory;
import blob.util.CollectionUtils;

import java.util.List;

public final class HardLimiter extends BaseModule {
    public final Model<Float> input;
    public final Model<Float> output;

    HardLimiter(final DynamicsUnit u) {
        super(u);
        this.input = u.rawParams[0].floatBinding(new NamedParam("In"));
        setParam(ParamKeys.DynamicsParams.inGain, this.input).name = "Input";
        this.output = u.rawParams[1].floatBinding(new NamedParam("Out"));
        setParam("out", this.output);
        setAttack(u.rawParams[2].floatBinding(new NamedParam("Attack")));
        setRelease(u.rawParams[3].floatBinding(new NamedParam("Release")));
        // Eight ratio labels, from 1.5:1 up to 20:1, plus NUKE. The selector's integer is wrapped
        // as a float on the next line for the ratio role.
        final OptionFactory.SelectorOption selector = u.rawParams[4].createSelectorWithConverter(new String[]{"1.5:1", "2:1", "3:1", "4:1", "6:1", "10:1", "20:1", "NUKE"}, "Ratio", 0.0f);
        this.setRatio(new FloatIntConverter2(selector));
    }

    @Override
    public final Model<Float> getPan() {
        // The pan role returns the input model rather than a separate pan control.
        return this.input;
    }

    @Override
    public final List<Model<Float>> getLevels() {
        // Both entries are the models bound in this constructor.
        return CollectionUtils.listOf(this.input, this.output);
    }
}
