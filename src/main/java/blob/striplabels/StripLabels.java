package blob.striplabels;

import blob.sqcompressor.SqCompressor;

/**
 * Provides the labels of the strip channel's compressor: the same "Compressor"/"Comp" labels as
 * {@link SqCompressor}.
 */
public final class StripLabels extends SqCompressor {
}
