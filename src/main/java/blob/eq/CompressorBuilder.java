/*
 * Assembles a compressor as a ParallelGroup. It has an enable switch that also gates a bypass
 * property, plus ratio, attack, release, threshold and knee models and a soft-knee switch. A
 * sidechain node with its own enable switch and wet/dry levels is applied in parallel. Each model
 * is labelled from the point spec, and the continuous ones use the matching io scale. When a line
 * spec is given, a crossover built from it becomes the sidechain.
 */
package blob.eq;

import blob.crossover.CrossoverBuilder;
import blob.mixer20.ParallelGroup;
import blob.mixer13.AbstractModule;
import blob.mixer13.SourceRouting;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.prim.LineKind;
import blob.prim.PointKind;
import blob.processors2.DynamicsProcessor;
import blob.binding3.FloatProperty;
import blob.binding3.GatedFloatProperty;
import blob.scale.BaseScale;

/**
 * Creates the compressor group.
 */
public final class CompressorBuilder extends AbstractModule<ParallelGroup, DynamicsProcessor> {

    private final PointKind points;
    private final LineKind lines;

    public CompressorBuilder(DynamicsProcessor factory, PointKind points, LineKind lines) {
        super(factory);
        this.points = points;
        this.lines = lines;
    }

    public final ParallelGroup buildCompressor() {
        // This bypass property is bound to the enable switch below, with 0 passed alongside it.
        GatedFloatProperty byPass = new GatedFloatProperty();
        var compressor = new ParallelGroup(byPass);
        // A fresh state property is made on each build.
        compressor.state = new FloatProperty();
        //Enabled 
        var switchEnab = boolParam(points.labelFor(points.enableAddress()), false);
        compressor.setOn(switchEnab);
        byPass.bindEnabled(switchEnab, 0F);
        //Ratio
        var ratio = paramSource.forFloat(points.labelFor(points.ratioAddress()), 0.2F, io.compRatio);
        compressor.setRatio(ratio);
        registry.addHandler(ratio);
        //Attack
        var attack = paramSource.forFloat(points.labelFor(points.attackAddress()), 0.2F, io.compAttack);
        compressor.setAttack(attack);
        registry.addHandler(attack);
        //Release
        var release = paramSource.forFloat(points.labelFor(points.releaseAddress()), 0F, io.compRelease);
        compressor.setRelease(release);
        registry.addHandler(release);
        //Threshold
        var threshold = paramSource.forFloat(points.labelFor(points.thresholdAddress()), 0x7aff, io.compThreshold);
        compressor.setThreshold(threshold);
        registry.addHandler(threshold);
        //Knee
        var knee = paramSource.forFloat(points.labelFor(points.kneeAddress()), 0F, io.compKnee);
        compressor.setKnee(knee);
        registry.addHandler(knee);
        //Envelope mode
        compressor.setSoftKnee(boolParam(points.labelFor(points.envelope()), false), 1.5F);
        //Sidechain
        DataModelNode scNode = new DataModelNode();
        //Enable
        var scEnable = paramSource.forBoolean(points.labelFor(points.sidechainEnabled()), false);
        scNode.setParam(ParamKeys.on, scEnable);
        registry.addHandler(scEnable);
        // Wet and dry share the "pPathLvl" scale from io.
        BaseScale pathLevel = io.getScale("pPathLvl");
        //Wet
        var wet = paramSource.forFloat(points.labelFor(points.wet()), 0F, pathLevel);
        scNode.setParam(ParamKeys.DynamicsParams.MixWetDryParams.wet, wet);
        registry.addHandler(wet);
        //Dry
        var dry = paramSource.forFloat(points.labelFor(points.dry()), 0x7aff, pathLevel);
        scNode.setParam(ParamKeys.DynamicsParams.MixWetDryParams.dry, dry);
        registry.addHandler(dry);
        //Add node to compressor
        compressor.applyParallel(scNode);
        //add crossover
        if (lines != null) {
            compressor.setSidechain(new CrossoverBuilder(factory, lines).build());
        }
        return compressor;
    }
}
