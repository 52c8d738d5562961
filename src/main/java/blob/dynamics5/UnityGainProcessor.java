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

    /**
     * Feeds this stage from the given route point: its source index becomes the stage's send
     * source, committed at once as bindSend does.
     */
    public final void setInput(final blob.routing17.Endpoint input) {
        bindSend(input.getPrimaryIndex());
    }

}
