package blob.lite;

import blob.sqcompressor.SqCompressor;

/**
 * Provides the labels of the lite registry's compressor: the same "Compressor"/"Comp" labels as
 * {@link SqCompressor}.
 */
public final class LiteFactory extends SqCompressor {
}
