package blob.popups;

public final class ChannelPageView
        extends blob.view.ChannelView
{
    public ChannelPageView(
            blob.screen2.ScreenManager screen,
            blob.strip.Strip window,
            blob.mixer.Mixer<?> mixer)
    {

        super(screen, window, mixer);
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
