/*
 * Builds a bare DataModelNode holding de-esser parameters under ParamKeys names: on, range,
 * threshold, frequency and Q. ChainProcessor.attach sets its key, category and display name and
 * adds it under the track host.
 */
package blob.chain5;

import blob.base2.NotBinding;
import blob.mixer13.AbstractModule;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.model3.Model;

/**
 * class to configure meter node for de-esser information
 */
public final class DeEsserBuilder extends AbstractModule<DataModelNode, ChainProcessor> {
    public DeEsserBuilder(ChainProcessor factory) {
        super(factory);
    }

    public final DataModelNode build() {
        DataModelNode node = new DataModelNode();

        Model<Boolean> bypass = boolParam(factory.keys.dsBypassKey(), true);
        // Inverted from a true default, so the node starts off.
        node.setParam(ParamKeys.on, new NotBinding(bypass));

        Model<Float> range = floatParam(factory.keys.dsRangeKey(), io.getScale("dR"));
        node.setParam(ParamKeys.DynamicsParams.range, range);

        // Threshold shares the compressor threshold scale.
        Model<Float> threshold = floatParam(factory.keys.dsThreshKey(), io.compThreshold);
        node.setParam(ParamKeys.DynamicsParams.thr, threshold);

        Model<Float> freq = floatParam(factory.keys.dsFreqKey(), io.freqScale);
        node.setParam(ParamKeys.freq, freq);
        Model<Float> q = floatParam(factory.keys.dsQKey(), io.qValue);
        node.setParam(ParamKeys.q, q);

        return node;
    }
}
