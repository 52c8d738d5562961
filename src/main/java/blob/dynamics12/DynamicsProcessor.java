/*
 * Holds a channel's gate and expander models and installs on its track the gate section that
 * matches the mode value. selectMode maps mode 0, and any value without its own case (1 among
 * them), to the shared gate module; 2, 3 and 4 each build a fresh section. Every section starts
 * from SectionBase, which shares the gate module's inputs, state, enable model and sidechain
 * source. It then feeds the gate setters from other models. gateModule and the public models must
 * be set before the first selectMode, since sections read them in their constructors.
 */
package blob.dynamics12;

import blob.mixer34.DataModelNode;
import blob.display.DisplayParams;
import blob.effect7.IntControl;
import blob.mixer13.GateModule;
import blob.model3.Model;
import blob.model3.DataListener;
import blob.ek.ChartScales;
import blob.track.Track;

public final class DynamicsProcessor extends DataModelNode implements DataListener, IntControl {
    public GateModule gateModule;

    public Model<Float> expanderRatio;
    public Model<Boolean> expanderOn;
    public Model<Float> lowerThreshold;
    public Model<Integer> speed;

    protected final Track context;
    protected final ChartScales theme;

    public DynamicsProcessor(Track context, ChartScales theme) {
        this.context = context;
        this.theme = theme;
    }

    /**
     * Kept by configureIntSource so getIntSource can return it; null until that call.
     */
    Model<Integer> modeSource;

    @Override
    public void configureIntSource(Model<Integer> source) {
        // The interface's default handling runs first, and the source is then kept for
        // getIntSource.
        IntControl.super.configureIntSource(source);
        modeSource = source;
    }

    @Override
    public Model<Integer> getIntSource() {
        return modeSource;
    }

    public void selectMode(Integer i) {
        // The Integer is unboxed, so a null mode throws a NullPointerException. default sits above
        // case 0 and falls into it.
        switch (i) {
            default:
            case 0:
                context.setGate(gateModule);
                break;
            case 2:
                context.setGate(new LowerThresholdSection(this));
                break;
            case 3:
                context.setGate(new SpeedSection(this));
                break;
            case 4:
                context.setGate(new GateExpanderSection(this)); // expander
                break;
        }
    }

    /**
     * Feeds the gate's range, threshold and attack slots from the gate module's decay, pan and
     * release. Release takes its ratio scaled by the theme's "ger" scale. It adds lowerThr and exp
     * as named parameters.
     */
    static final class LowerThresholdSection extends SectionBase {
        public LowerThresholdSection(DynamicsProcessor p) {
            super(p);

            setGateRange(p.gateModule.getDecay());
            setGateThreshold(p.gateModule.getPan());
            setParam("lowerThr", p.lowerThreshold);
            setGateAttack(p.gateModule.getRelease());
            setGateRelease(new DisplayParams.Scaled(p.gateModule.getRatio(), p.theme.getScale("ger")));
            setParam("exp", p.expanderOn);
        }
    }

    /**
     * Reuses decay and pan for range and threshold and exposes the speed model as a named
     * parameter.
     */
    static final class SpeedSection extends SectionBase {
        public final Model<Integer> speedParam;

        public SpeedSection(DynamicsProcessor p) {
            super(p);

            setGateRange(p.gateModule.getDecay());
            setGateThreshold(p.gateModule.getPan());
            speedParam = p.speed;
            setParam("speed", speedParam);
        }

        @Override
        public void applyTo(Object id) {
            // Base handling runs first, and then the speed value is applied to the same id as an
            // int.
            super.applyTo(id);
            applyInt(speedParam, id);
        }
    }

    /**
     * Uses the gate's pan, release and ratio for threshold, attack and release, and feeds the
     * expander ratio in as the sidechain.
     */
    static final class GateExpanderSection extends SectionBase {
        public GateExpanderSection(DynamicsProcessor p) {
            super(p);

            setGateThreshold(p.gateModule.getPan());
            setGateAttack(p.gateModule.getRelease());
            setGateRelease(p.gateModule.getRatio());
            setGateSidechain(p.expanderRatio);
        }
    }

    static class SectionBase extends GateModule {
        public SectionBase(DynamicsProcessor p) {
            // Sharing inputs and state means every section reads and writes the same gate state as
            // the plain module.
            super(p.gateModule.inputs);
            state = p.gateModule.state;
            setGateOn(p.gateModule.getEnabled());
            applyFilter(p.gateModule.getSidechainSource());
        }
    }

    @Override
    public void dataChanged(Object fromSrc, Object param) {
        // Called for mode model changes once DynamicsModule has registered this as a listener; the
        // value must be an Integer.
        selectMode((Integer) fromSrc);
    }
}
