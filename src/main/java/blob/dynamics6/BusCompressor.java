/*
 * Maps a DynamicsUnit's slots 0 to 3 to input gain, gain reduction and two three-way speed
 * selectors, with a processor that scales a value by 24. Both selectors are wrapped as floats and
 * stored in the attack and release roles. As a result, getLevels reports the two gains and both
 * selector positions.
 */
package blob.dynamics6;

import blob.ek.DbConverter;
import blob.base2.FloatIntConverter2;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.util.CollectionUtils;

import java.util.List;

public final class BusCompressor extends BaseModule {
    public final Model<Float> inGain;
    public final Model<Float> gr;
    public final Model<Integer> releaseMode;
    public final Model<Integer> sideReleaseMode;

    BusCompressor(final DynamicsUnit u) {
        super(u);
        this.inGain = u.rawParams[0].sliderBinding("In gain", 0.0f, 10.0f, 0.1f, false, "", 1, 0.5f);
        // setParam returns the registered entry, whose display name is overridden to "Input".
        setParam(ParamKeys.DynamicsParams.inGain, this.inGain).name = "Input";
        this.gr = u.rawParams[1].sliderBinding("GR", 0.0f, 10.0f, 0.1f, false, "", 1, 0.0f);
        setParam("gr", this.gr);
        this.releaseMode = u.rawParams[2].createCustomSelector(new String[]{"FAST", "MED", "SLOW"},
                () -> new ChoiceScale("Release", new TextChoice[]{new TextChoice("Fast", 0, 0), new TextChoice("Medium", 1, 1), new TextChoice("Slow", 2, 2)}));
        // The slot 2 selector, scaled under the name Release, is stored in the attack role, while
        // slot 3 goes to release. getAttack therefore yields the first release-mode selection as a
        // float.
        this.setAttack(new FloatIntConverter2(this.releaseMode));
        this.sideReleaseMode = u.rawParams[3].createCustomSelector(new String[]{"FAST", "MED", "SLOW"},
                () -> new ChoiceScale("Release", new TextChoice[]{new TextChoice("Fast", 0, 0), new TextChoice("Medium", 1, 1), new TextChoice("Slow", 2, 2)}));
        this.setRelease(new FloatIntConverter2(this.sideReleaseMode));
    }

    @Override
    public final DbConverter createProcessor() {
        // Linear conversion: an input of 0.5 yields 12, and 1.0 yields 24.
        return f -> f * 24.0f;
    }

    @Override
    public final List<Model<Float>> getLevels() {
        return CollectionUtils.listOf(this.inGain, this.gr, this.getAttack(), this.getRelease());
    }
}
