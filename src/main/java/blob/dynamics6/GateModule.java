/*
 * Gate/expander strip that maps the processor's raw params 0 to 5 to threshold, range, hold,
 * release, a fast switch and a GATE/EXP mode. It converts levels with LinearMinus60Db and reports
 * range as its decay.
 */
package blob.dynamics6;

import blob.ek.DbConverter;
import blob.ek.LabeledAxis;
import blob.ek.LinearAxis;
import blob.dynamics5.AbstractStrip;
import blob.dynamics5.ProcessorBase;
import blob.dbscale.LinearMinus60Db;
import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.om.ReleaseParam;
import blob.util.CollectionUtils;
import java.util.List;

public class GateModule extends AbstractStrip<ProcessorBase> {
    public final Model<Float> rangeParam;
    public final Model<Boolean> fastSwitch;

    public GateModule(ProcessorBase dynamicsModule) {
        super(dynamicsModule, false, true);
        // Needs at least six raw params, or indexing throws ArrayIndexOutOfBoundsException. The
        // threshold axis runs from -40 to 0 dB in 0.5 steps.
        setThreshold(dynamicsModule.rawParams[0].floatBinding(new LinearAxis(-40f, 0.0f, 0.5f, " dB", 1, "Thr", 1.0f)));
        rangeParam = dynamicsModule.rawParams[1].floatBinding(new LinearAxis(0.0f, 40.0f, 0.5f, " dB", 1, "Range", 1.0f));
        // Range is bound under the ducker key as well as kept in its own field.
        setParam(ParamKeys.Dynamics.ducker, rangeParam);
        setHold(dynamicsModule.rawParams[2].floatBinding(new LabeledAxis(10, 4000.0f, 130, " ms", 0, "Hold", 0.5f)));
        setRelease(dynamicsModule.rawParams[3].floatBinding(new ReleaseParam()));
        fastSwitch = dynamicsModule.rawParams[4].switchBinding(null, 0, 1);
        setParam("fast", fastSwitch);
        setMode(dynamicsModule.rawParams[5].createSelectorWithConverter(new String[]{"GATE", "EXP"}, "Mode", 0f));
    }

    @Override
    public DbConverter createProcessor() {
        return new LinearMinus60Db();
    }

    @Override
    public final Model<Float> getDecay() {
        return rangeParam;
    }

    @Override
    public final List<Model<Float>> getLevels() {
        // The level list holds threshold, range, hold and release in that order; the fast switch
        // and the mode are left out.
        return CollectionUtils.listOf(getThreshold(), rangeParam, getHold(), getRelease());
    }
}
