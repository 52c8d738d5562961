package blob.labels;

import blob.effects11.Compressor;

/**
 * Provides the labels of the play mode.
 */
public final class PlayModeLabels extends Compressor {

    @Override
    public final String getName() {
        return "Play mode";
    }

    @Override
    public final String getShortName() {
        return "Mode";
    }

}
