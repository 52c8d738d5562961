package blob.popups;

public final class ChannelPageView
        extends blob.view.ChannelView
{
    public ChannelPageView(
            blob.screen2.ScreenManager screen,
            blob.track.Track window,
            blob.mixer37.MixerBase<?> mixer)
    {

        super(screen, window, mixer);
    }

    /** Takes the channel shown (the page keeps showing it through its link model). */
    @Override
    public final void update(blob.track.Track state, blob.mixer37.MixerBase<?> dataSource)
    {
        this.source = state;
        this.mixer = dataSource;
    }

    /**
     * This view works on a link model built from its source.
     */
    @Override
    public final blob.model3.Model createModel()
    {
        return new blob.link.LinkModel(source);
    }
}
