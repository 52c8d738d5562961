package blob.channelstore;

/**
 * Where a channel keeps its sends: the sections of its main mix's sends, by index
 * (track.Track.getSend).
 */
public final class ChannelStorage {

    /**
     * The main mix's second send section (index 1): the link of the main mix on default builds
     * (mixer37.MixerBase).
     */
    public static final int SECTION_SEND_2 = 1;

    private ChannelStorage() {
    }
}
