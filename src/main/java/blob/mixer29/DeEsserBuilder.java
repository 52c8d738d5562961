/*
 * Builds a parameter node for the de-esser under the prefix plus "deesser.". It holds an enabled
 * flag that defaults to false, a ratio, a threshold and a frequency. The ratio reuses the
 * compressor ratio scale, and the threshold reuses the gate threshold scale. ChannelStrip.attach
 * adds this node as a child of the track host when capability 13 is present.
 */
package blob.mixer29;

import blob.mixer13.AbstractModule;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.model3.Model;
import blob.strip5.ChannelStrip;

public final class DeEsserBuilder extends AbstractModule<DataModelNode, ChannelStrip> {
    public DeEsserBuilder(final ChannelStrip channelStrip) {
        super(channelStrip);
    }
    
    public final DataModelNode buildDeEsser() {
        final String string = this.factory.prefix + "deesser.";
        final DataModelNode dataModelNode;
        (dataModelNode = new DataModelNode()).setParam(ParamKeys.on, this.boolParam(string + "enabled", false));
        final Model<Float> floatParam;
        dataModelNode.setParam(ParamKeys.DynamicsParams.ratio, floatParam = this.floatParam(string + "ratio", this.io.compRatio));
        final Model<Float> floatParam2;
        dataModelNode.setParam(ParamKeys.DynamicsParams.thr, floatParam2 = this.floatParam(string + "threshold", this.io.gateThreshold));
        final Model<Float> floatParam3;
        // The frequency scale is looked up by the name "deEssFreq" rather than read from a field
        // of io.
        dataModelNode.setParam(ParamKeys.freq, floatParam3 = this.floatParam(string + "freq", this.io.getScale("deEssFreq")));
        return dataModelNode;
    }
}
