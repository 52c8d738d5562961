package blob.ember;

import blob.dynamics9.EffectProcessor;
import blob.mixer32.ListenerHub;
import blob.track.Track;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the meter datagrams the console sends to the port the device asked for: one level in dB
 * per strip, in strip order, each a little-endian 32-bit float, which becomes the strip's
 * pre-fader meter. Listeners hear of each datagram once it is applied.
 */
public final class MixerMessageParser extends ListenerHub
{
    private final EffectProcessor mixer;

    public MixerMessageParser(final EffectProcessor mixer)
    {
        this.mixer = mixer;
    }

    /** Applies the first {@code count} bytes of {@code data}; a short datagram sets the strips it reaches. */
    public void parseMessages(final byte[] data, final int count)
    {
        final Track[] tracks = mixer.channels;
        if(tracks == null) return;
        final ByteBuffer in = ByteBuffer.wrap(data, 0, count).order(ByteOrder.LITTLE_ENDIAN);
        for(int i = 0; i < tracks.length && in.remaining() >= 4; i++)
        {
            final float level = in.getFloat();
            if(tracks[i] != null) tracks[i].pre.setValue(level);
        }
        notifyListeners();
    }

    @Override
    public void onNoteOn(final int id, final int... data) {}

    @Override
    public void onNoteOff(final int id, final int... data) {}
}
