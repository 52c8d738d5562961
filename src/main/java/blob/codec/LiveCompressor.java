package blob.codec;

import blob.effects11.Compressor;

/**
 * Provides the labels of the live format's compressor.
 */
public final class LiveCompressor extends Compressor {

    @Override
    public final String getName() {
        return nameOf(0);
    }

    @Override
    public final String getShortName() {
        return nameOf(1);
    }

}
