/*
 * Abstract data-model node for a dynamics processor that also serves as a ChannelSet and
 * StripControls. It holds the track settings and channel config, the int source that picks a
 * model, the enabled model, the raw option array and an optional key strip, and answers the
 * strip-control queries from them. It is built either from a config and a track, or from an
 * EffectsBlock. The EffectsBlock form takes the block's mixer as context, leaves settings null and
 * installs the block's channels as raw params.
 */
package blob.dynamics5;

import blob.binding3.FloatProperty;
import blob.fx.EffectsBlock;
import blob.effect7.ChannelSet;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelLeaf;
import blob.mixer34.DataModelNode;
import blob.model3.Model;
import blob.nodes2.Node2;
import blob.od.OptionFactory;
import blob.om.ChannelConfig;
import blob.scene3.Stored;
import blob.track.Track;

public abstract class ProcessorBase extends DataModelNode implements ChannelSet, StripControls {
    public final FloatProperty eventBus = new FloatProperty();
    /**
     * Null for processors built from an EffectsBlock, so code that calls settings.setDynamics
     * needs the config-and-track constructor.
     */
    public final Track settings;
    public final ChannelConfig context;
    @Stored(depth = 2, key = "mdl")
    public Model<Integer> modelSelector;
    @Stored(depth = 2, key = "on")
    private Model<Boolean> enabledParam;
    @Stored(key = "raw")
    public OptionFactory[] rawParams;
    public TapRoutingStrip keyParam;

    public ProcessorBase(ChannelConfig context, Track settings) {
        this.settings = settings;
        this.context = context;
    }

    public ProcessorBase(EffectsBlock efBlock) {
        this.settings = null;
        this.context = efBlock.mixer;
        setRawParams(efBlock.channels);
    }

    @Override
    public final void configureIntSource(Model<Integer> intSource) {
        // The interface default runs first, then the source is kept so getIntSource and the
        // @Stored "mdl" field return it.
        StripControls.super.configureIntSource(intSource);
        this.modelSelector = intSource;
    }

    public final void setRawParams(OptionFactory[] rawParams) {
        this.rawParams = rawParams;
        // The "raw" node is filled here but not attached as a child of this node.
        DataModelNode rawNode = new DataModelNode();
        Node2 properties = rawNode.getProperties();
        properties.key = "raw";
        properties.setStatic();
        // Adds one leaf per option, keyed by its array index. A null array throws here, after the
        // field has already been assigned.
        for (int i = 0; i < rawParams.length; ++i) {
            rawNode.addChild(new DataModelLeaf(i, rawParams[i]), false);
        }
    }

    public final void setKey(TapRoutingStrip keyParam) {
        // The strip is keyed "key" before it is attached so it sits under that name among this
        // node's children.
        keyParam.getProperties().key = "key";
        this.addChild(keyParam, false);
        this.keyParam = keyParam;
    }

    @Override
    public OptionFactory[] bandControls() {
        return rawParams;
    }

    @Override
    public Model<Boolean> bypassControl() {
        return enabledParam;
    }

    public final void setEnabled(Model<Boolean> enabled) {
        // Binds the model under ParamKeys.on and also keeps it for bypassControl, which returns
        // null until this is called.
        setParam(ParamKeys.on, enabled);
        enabledParam = enabled;
    }

    @Override
    public Model<Float> frequencyControl() {
        // No frequency control by default. DynamicCompressor overrides this to return its input
        // gain.
        return null;
    }

    @Override
    public Model<Integer> getIntSource() {
        return modelSelector;
    }

    /**
     * The strip's second float control, its level; the soul channel strips give it as getLevel,
     * which this returns unless a subclass gives qControl itself.
     */
    @Override
    public Model<Float> qControl() {
        return getLevel();
    }

    /** The strip's level control; none unless a subclass gives one. */
    public Model<Float> getLevel() {
        return null;
    }

    /**
     * Subclasses pick the bus to hand out. DynamicCompressor returns its own private property, not
     * the public eventBus field.
     */
    public abstract FloatProperty getEventBus();
}
