package blob.striplabels;

import blob.effects11.Compressor;

/**
 * Provides the labels of the strip channel's compressor.
 */
public final class StripLabels extends Compressor {

    @Override
    public final String getName() {
        return nameOf(0);
    }

    @Override
    public final String getShortName() {
        return nameOf(1);
    }

}
