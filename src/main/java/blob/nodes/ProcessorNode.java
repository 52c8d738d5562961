package blob.nodes;

import blob.mixer34.DataModelNode;
import blob.nodes2.GroupNode;
import blob.param2.ExtraCodes;

/**
 * The code table of a channel's input processor route ("Gate, Input Channel NN" on the larger
 * consoles): the processor's parameter codes, as the mixer builder hands them out through
 * createSend and the channel builder (channel4.ChannelBase) reads them.
 */
public class ProcessorNode extends ExtraCodes {

    /**
     * A processor slot of a channel view's track (compressor3.CompressorModule): a node whose
     * properties name the processor that the slot holds.
     */
    public static class Entry extends DataModelNode {
        private final Properties properties = new Properties();

        public Entry() {
            setProperties(properties);
        }

        @Override
        public final Properties getProperties() {
            return properties;
        }
    }

    /** The properties of a processor slot: the node properties (its parameters as children) and the processor's id. */
    public static final class Properties extends GroupNode {
        /** Id of the processor the slot holds; 0 while none is set. */
        public int processorId;
    }
}
