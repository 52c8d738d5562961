/*
 * Builds a single insert slot. The slot carries an insert on flag, a source name and two local
 * integer parameters for source group and source; getDescriptors exposes them as one route, and
 * handleEvent resets them and the processor's indexes to 0.
 */
package blob.chain5;

import blob.adapter2.DataAdapter;
import blob.mixer37.MixerBase;
import blob.mixer13.AbstractModule;
import blob.mixer13.InsertSlot;
import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.nodes2.Node2;
import blob.routing17.Routable;
import blob.routing17.RouteKey;
import blob.track.Track;

/**
 * Class for setting insert configuration
 */
public final class ProcessorBuilder extends AbstractModule<InsertSlot[], ChainProcessor> {
    public ProcessorBuilder(ChainProcessor factory) {
        super(factory);
    }

    public final InsertSlot[] build() {
        ProcessorNode procNode = new ProcessorNode(factory.output, context);
        procNode.setInsertOn(boolParam(factory.keys.getTerminator(), false));
        procNode.sourceName = stringParam(factory.keys.insertSrcKey(), "");
        // Always a one-element array; ChainProcessor builds it only when hasChannel(10) holds.
        return new InsertSlot[]{procNode};
    }

    /**
     * Insert slot with its source group and source selectors
     */
    public final static class ProcessorNode extends InsertSlot {
        public Model<String> sourceName;

        private final Model<Integer> inputSink, outputSink;

        public ProcessorNode(Track track, MixerBase<?> mixer) {
            super(track, mixer);
            // Both parameters are local DataAdapter models starting at 0, not keyed device
            // parameters; their nodes share category 17 and order 30 and are marked mirrored and
            // static.
            Node2 node = setParam(ParamKeys.SourceParams.grp, inputSink = DataAdapter.of(0));
            node.category = 17;
            node.order = 30;
            node.clearVisibleSelectable().setMirrored().setStatic();

            node = setParam(ParamKeys.SourceParams.src, outputSink = DataAdapter.of(0));
            node.category = 17;
            node.order = 30;
            node.clearVisibleSelectable().setMirrored().setStatic();
        }

        @Override
        public final Routable[] getDescriptors() {
            // Index comes first and group second, the same order InputStageBuilder uses for its
            // RouteKey.
            return new RouteKey[]{new RouteKey(outputSink, inputSink, "")};
        }

        @Override
        public final void handleEvent(Object src) {
            // All four values are reset to 0 with the event's origin passed through.
            inputSink.setValue(0, src);
            outputSink.setValue(0, src);
            processor.getSecondaryIndex().setValue(0, src);
            processor.getPrimaryIndex().setValue(0, src);
        }
    }
}
