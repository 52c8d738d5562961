/*
 * Strip that binds attack, hold and gain to the processor's raw params 0, 1 and 2 and converts
 * levels with LinearMinus60Db.
 */
package blob.dynamics6;

import blob.ek.DbConverter;
import blob.dynamics5.AbstractStrip;
import blob.dynamics5.ProcessorBase;
import blob.dbscale.LinearMinus60Db;
import blob.model3.Model;
import blob.om.AttackParam;
import blob.om.GainOffsetParam;
import blob.om.SustainParam;
import blob.util.CollectionUtils;
import java.util.List;

public final class LevelModule extends AbstractStrip<ProcessorBase> {
    public LevelModule(ProcessorBase module) {
        super(module, true, true);

        setAttack(module.rawParams[0].floatBinding(new AttackParam()));
        // The hold slot takes a SustainParam axis, so it carries that axis's range rather than a
        // hold-specific one.
        setHold(module.rawParams[1].floatBinding(new SustainParam()));
        setGain(module.rawParams[2].floatBinding(new GainOffsetParam()));
    }

    @Override
    public final DbConverter createProcessor() {
        return new LinearMinus60Db();
    }

    @Override
    public final List<Model<Float>> getLevels() {
        // The levels are exactly the three bound controls, in raw-param order.
        return CollectionUtils.listOf(getAttack(), getHold(), getGain());
    }
}
