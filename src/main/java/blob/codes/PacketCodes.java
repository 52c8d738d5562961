package blob.codes;

import blob.nodes.ProcessorNode;

/**
 * The codes of the input gate route of the larger consoles (mixers.MixerManager.createSend): a
 * processor node, so that the channel builder (channel4.ChannelBase) builds the gate from it.
 */
public final class PacketCodes extends ProcessorNode {
}
