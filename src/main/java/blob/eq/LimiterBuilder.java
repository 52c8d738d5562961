/*
 * Builds the limiter as a GateModule whose enable switch also gates a bypass property. Its specs
 * come from the service locator for this channel, sequence and count. Each param's label comes
 * from the spec's resolve, and each model is registered and then set on the module. Attack,
 * release and hold share one default, threshold and ceiling have their own raw defaults, and the
 * ceiling is stored as the gate range. When a crossover spec exists, it is applied as the module's
 * filter.
 */
package blob.eq;

import blob.crossover.CrossoverBuilder;
import blob.mixer13.AbstractModule;
import blob.mixer13.GateModule;
import blob.paramspec.LimiterKind;
import blob.processors2.DynamicsProcessor;
import blob.binding3.GatedFloatProperty;

/**
 * Creates the limiter.
 */
public final class LimiterBuilder extends AbstractModule<GateModule, DynamicsProcessor> {

    public LimiterBuilder(DynamicsProcessor builder) {
        super(builder);
    }

    public final GateModule buildLimiter() {
        // The cast needs the locator to return a LimiterKind for this channel; any other type
        // throws ClassCastException.
        var points = (LimiterKind) factory.serviceLocator.limiterSpec(factory.channel, factory.sequence, factory.count);
        var lines = factory.serviceLocator.limiterCrossoverSpec(factory.channel, factory.sequence, factory.count);

        GatedFloatProperty byPass = new GatedFloatProperty();
        var limiter = new GateModule(byPass);
        //Enabled 
        var switchEnab = context.adapterFactory.forBoolean(points.resolve(points.enabled()), false);
        registry.addHandler(switchEnab);
        limiter.setGateOn(switchEnab);
        byPass.bindEnabled(switchEnab, 0F);
        //Attack
        var attack = context.adapterFactory.forFloat(points.resolve(points.attack()), 0.2F, io.gateAttack);
        registry.addHandler(attack);
        limiter.setGateAttack(attack);
        //Release
        var rel = context.adapterFactory.forFloat(points.resolve(points.release()), 0.2F, io.gateRelease);
        registry.addHandler(rel);
        limiter.setGateRelease(rel);
        //Hold
        var hold = context.adapterFactory.forFloat(points.resolve(points.hold()), 0.2F, io.gateHold);
        registry.addHandler(hold);
        limiter.setGateHold(hold);
        //Threshold
        var threshold = context.adapterFactory.forFloat(points.resolve(points.threshold()), 0x7aff, io.gateThreshold);
        registry.addHandler(threshold);
        limiter.setGateThreshold(threshold);
        //Ceiling
        var ceiling = context.adapterFactory.forFloat(points.resolve(points.ceiling()), 0x9e00, io.gateRange);
        registry.addHandler(ceiling);
        limiter.setGateRange(ceiling);
        //add crossover
        if (lines != null) {
            limiter.applyFilter(new CrossoverBuilder(factory, lines).build());
        }
        return limiter;
    }
}
