package blob.track;

/**
 * Descriptive data of a track that a channel view hands out with it (createTrackInfo): the title
 * shown for the track.
 */
public class TrackInfo {
    /** Title of the track; set by the view that creates the info. */
    public String title;
}
