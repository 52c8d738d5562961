package blob.channelstore;

/**
 * Where a channel keeps its sends: the sections of its main mix's sends, by index
 * (track.Track.getSend).
 */
public final class ChannelStorage {

    /**
     * The main mix itself (-1, the slot mixer37.MixerBase.resolveSlot's callers name it by): the
     * link of the main mix on default builds is its own on switch.
     */
    public static final int SECTION_SEND_2 = -1;

    private ChannelStorage() {
    }
}
