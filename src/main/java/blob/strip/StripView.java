package blob.strip;

import blob.controls3.ChannelBase;
import blob.mixer37.MixerBase;
import blob.scene5.Actor;
import blob.track.Track;

/**
 * runtime state jednego control stripa.
 * Wywoluj {@link #draw} przy kazdym redraw.
 */
public abstract class StripView<T extends Actor> {
    public final T model;
    public final StripWidget<?> strip;

    /**
     * Set to true on every draw; nothing in this class sets it to false.
     */
    protected boolean visible = true;

    /**
     * Callback uruchamiany przez {@link #markUpdated}.
     */
    public Runnable onChange;

    public StripView(T model, StripWidget<?> strip) {
        this.model = model;
        this.strip = strip;
    }

    public final boolean isActive() {
        return visible;
    }

    /** ustawia flage i uruchamia {@link #onChange}. */
    protected final void markUpdated() {
        visible = true;
        if (onChange != null) onChange.run();
    }

    /**
     * draws its control (bound to the track); layout is done elsewhere (not in draw).
     */
    public void draw(Track track, ChannelBase channel, int channelIndex, MixerBase<?> state) {
        // The content is drawn first, so onChange sees the updated control.
        drawContent(track, channel, channelIndex, state);
        markUpdated();
    }

    protected abstract void drawContent(Track track, ChannelBase channel, int channelIndex, MixerBase<?> state);
}
