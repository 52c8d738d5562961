package blob.dynamics5;

/**
 * Channel whose processing function passes values through unchanged.
 */
public final class UnityGainProcessor extends blob.mixer11.Channel.Basic {

    /**
     * @param host the track this channel belongs to
     */
    public UnityGainProcessor(final blob.track.Track host) {
        super(host);
        // The identity transfer returns each value as given.
        processor.source = v -> v;
    }

}
