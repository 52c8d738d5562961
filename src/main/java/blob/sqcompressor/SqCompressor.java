package blob.sqcompressor;

import blob.effects11.Compressor;

/**
 * Provides the labels of the SQ's compressor.
 */
public class SqCompressor extends Compressor {

    @Override
    public final String getName() {
        return nameOf(0);
    }

    @Override
    public final String getShortName() {
        return nameOf(1);
    }

}
