/*
 * Saturation strip over raw params 0 to 4: drive in percent, harmonics, color, trim in dB and a
 * mix whose axis comes from the processor's channel config. Each is also bound under its own name.
 */
package blob.dynamics6;

import blob.ek.DbConverter;
import blob.ek.LinearAxis;
import blob.dynamics5.AbstractStrip;
import blob.dynamics5.ProcessorBase;
import blob.dbscale.LinearMinus60Db;
import blob.model3.Model;
import blob.util.CollectionUtils;
import java.util.List;

public class SaturationModule extends AbstractStrip<ProcessorBase> {
    public final Model<Float> driveParam;
    public final Model<Float> harmonicsParam;
    public final Model<Float> colorParam;
    public final Model<Float> trimParam;
    public final Model<Float> mixParam;

    public SaturationModule(ProcessorBase module) {
        super(module, false, true);
        driveParam = module.rawParams[0].floatBinding(new LinearAxis(10f, 100f, 1, " %", 0, "Drive", 0.5f));
        setParam("drive", driveParam);
        harmonicsParam = module.rawParams[1].floatBinding(new LinearAxis(-100f, 100f, 1, "", 0, "Harmonics", 0.5f));
        setParam("harmonics", harmonicsParam);
        colorParam = module.rawParams[2].floatBinding(new LinearAxis(-1f, 1f, 0.05f, "", 2, "Color", 0.5f));
        setParam("color", colorParam);
        trimParam = module.rawParams[3].floatBinding(new LinearAxis(-18, 6, 0.5f, " dB", 1, "Trim", 0.5f));
        setParam("trim", trimParam);
        // Mix uses the context's shared mixParam axis rather than a local one and is bound as
        // "mMix".
        mixParam = module.rawParams[4].floatBinding(module.context.mixParam);
        setParam("mMix", mixParam);
    }

    @Override
    public final Model<Float> getMix() {
        return mixParam;
    }

    @Override
    public DbConverter createProcessor() {
        return new LinearMinus60Db();
    }

    @Override
    public final List<Model<Float>> getLevels() {
        // The levels are the four tone controls; mix is served separately through getMix.
        return CollectionUtils.listOf(driveParam, harmonicsParam, colorParam, trimParam);
    }
}
