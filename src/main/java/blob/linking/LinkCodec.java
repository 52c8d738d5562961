package blob.linking;

import blob.model3.Model;

/**
 * Reads the link flags of one side of a stereo link from their stored form.
 */
public final class LinkCodec {

    private LinkCodec() {
    }

    /** Writes the flags the stored byte holds (its low eight bits) into the side's model. */
    public static void decode(int stored, Model<Integer> side) {
        final int flags = stored & 0xFF;
        final Integer old = side.getValue();
        if (old == null || old != flags) {
            side.setValue(flags, null);
        }
    }
}
