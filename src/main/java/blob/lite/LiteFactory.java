package blob.lite;

import blob.effects11.Compressor;

/**
 * Provides the labels of the lite registry's compressor.
 */
public final class LiteFactory extends Compressor {

    @Override
    public final String getName() {
        return nameOf(0);
    }

    @Override
    public final String getShortName() {
        return nameOf(1);
    }

}
