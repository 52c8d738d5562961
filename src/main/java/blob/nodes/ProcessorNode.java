package blob.nodes;

import blob.param2.ExtraCodes;

/**
 * The code table of a channel's input processor route ("Gate, Input Channel NN" on the larger
 * consoles): the processor's parameter codes, as the mixer builder hands them out through
 * createSend and the channel builder (channel4.ChannelBase) reads them.
 */
public class ProcessorNode extends ExtraCodes {
}
