/*
 * Gate unit of a channel. Each setter stores a model in its field and binds it on the effect under
 * a parameter key, and the BaseEffect getters then hand those fields back under generic dynamics
 * slots. applyFilter attaches a SourceRouting as the sidechain child and copies its first band's
 * controls up as parameters, and setSource binds the key source's model. The getters return null
 * for any field whose setter has not run.
 */
package blob.mixer13;

import blob.binding3.FloatProperty;
import blob.effect7.BaseEffect;
import blob.equalizer4.Band;
import blob.equalizer4.BandContainer;
import blob.model3.Model;
import blob.nodes2.Node2;
import blob.scene3.Stored;
import blob.util.CollectionUtils;

import java.util.List;

public class GateModule extends BaseEffect {

    @Stored(key = "gate.on")
    private Model<Boolean> gateOn;

    @Stored(key = "gate.att")
    public Model<Float> gateAttack;

    @Stored(key = "gate.hld")
    public Model<Float> gateHold;

    @Stored(key = "gate.rel")
    public Model<Float> gateRelease;

    @Stored(key = "gate.thr")
    public Model<Float> gateThreshold;

    @Stored(key = "gate.rng")
    public Model<Float> gateRange;

    /**
     * Also returned by getSidechainSource, and set only through applyFilter.
     */
    @Stored(key = "gate.flt")
    public SourceRouting gateFilter;

    /**
     * Not stored with the scene; setGateSidechain binds it under the ratio key, and getTone
     * returns it.
     */
    protected Model<Float> gateSidechain;

    public GateModule() {
    }

    public GateModule(FloatProperty info) {
        super(info);
    }

    public final void setGateOn(Model<Boolean> gateOn) {
        this.gateOn = gateOn;
        setParam(ParamKeys.on, gateOn);
    }

    public final void setGateAttack(Model<Float> gateAttack) {
        this.gateAttack = gateAttack;
        setParam(ParamKeys.DynamicsParams.attack, gateAttack);
    }

    public final void setGateHold(Model<Float> gateHold) {
        this.gateHold = gateHold;
        setParam(ParamKeys.DynamicsParams.hold, gateHold);
    }

    public final void setGateRelease(Model<Float> gateRelease) {
        this.gateRelease = gateRelease;
        setParam(ParamKeys.DynamicsParams.release, gateRelease);
    }

    public final void setGateThreshold(Model<Float> gateThreshold) {
        this.gateThreshold = gateThreshold;
        // The threshold is the only gate parameter whose binding also gets its flags set, here to
        // 1.
        setParam(ParamKeys.DynamicsParams.thr, gateThreshold).flags = 1;
    }

    public final void setGateRange(Model<Float> gateRange) {
        this.gateRange = gateRange;
        setParam(ParamKeys.DynamicsParams.range, gateRange);
    }

    /**
     * The key source options of the unit (trackpanels.GatePanel and CompPanel): the sources it can
     * be keyed from and the model of the chosen one, bound as its "src" parameter; null while it keys
     * from its own signal.
     */
    public ParamFactory<?> source;

    public final void setSource(ParamFactory<?> source) {
        this.source = source;
        // A null source, or one whose getModel is null, is still kept in the field but binds
        // nothing.
        if (source != null && source.getModel() != null) {
            setParam(ParamKeys.SourceParams.src.name, source.getModel());
        }
    }

    public final void setGateSidechain(Model<Float> gateSidechain) {
        this.gateSidechain = gateSidechain;
        setParam(ParamKeys.DynamicsParams.ratio, gateSidechain);
    }

    /**
     * The filter is given key filter and name Sidechain before it is added as a child. When its
     * chain has no bands it is added as it is. Otherwise the first band's frequency and type and
     * the chain's enabled switch are first bound on the filter as freq, type and on, each marked
     * not selectable.
     */
    public final void applyFilter(SourceRouting filter) {
        this.gateFilter = filter;
        Node2 properties = filter.getProperties();
        properties.key = "filter";
        properties.name = "Sidechain";
        BandContainer container;
        container = filter.getFilterChain();
        if (container.getBands() == null) {
            addChild(filter, false);
            return;
        }
        Band band = container.getBands()[0];
        filter.setParam(ParamKeys.freq, band.getFreq()).clearSelectable();
        filter.setParam(ParamKeys.type, band.getType()).clearSelectable();
        filter.setParam(ParamKeys.on, container.getEnabled()).clearSelectable();
        addChild(filter, false);
    }

    @Override
    public final Model<Float> getGain() {
        return null;
    }

    @Override
    public final Model<Float> getMix() {
        return null;
    }

    @Override
    public final Model<Float> getPan() {
        return gateThreshold;
    }

    @Override
    public final Model<Float> getTone() {
        return gateSidechain;
    }

    @Override
    public final Model<Float> getDecay() {
        return gateRange;
    }

    @Override
    public final Model<Float> getAttack() {
        return null;
    }

    @Override
    public final Model<Float> getRelease() {
        return gateAttack;
    }

    @Override
    public final Model<Float> getThreshold() {
        return gateHold;
    }

    @Override
    public final Model<Float> getRatio() {
        return gateRelease;
    }

    @Override
    public Model<Integer> getParallelGroup() {
        return null;
    }

    @Override
    public final SourceRouting getSidechainSource() {
        return gateFilter;
    }

    @Override
    public int getChannelCount() {
        return 0;
    }

    /**
     * getChannelCount is 0, so only mode 0 counts as enabled.
     */
    @Override
    public boolean isChannelEnabled(int mode) {
        return mode == getChannelCount();
    }

    /**
     * Does nothing, since the gate reports no channels to select.
     */
    @Override
    public void selectChannel(int mode) {
    }

    @Override
    public final Model<Boolean> getEnabled() {
        return gateOn;
    }

    /**
     * Threshold first, then range; either may be null if its setter has not run.
     */
    @Override
    public final List<Model<Float>> getLevels() {
        return CollectionUtils.listOf(gateThreshold, gateRange);
    }
}
