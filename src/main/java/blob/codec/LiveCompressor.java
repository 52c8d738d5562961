package blob.codec;

import blob.sqcompressor.SqCompressor;

/**
 * Provides the labels of the live format's compressor: the same "Compressor"/"Comp" labels as
 * {@link SqCompressor}.
 */
public final class LiveCompressor extends SqCompressor {
}
