package blob.fs;

import blob.common.Pair;
import blob.mixer13.ChannelSettings;
import blob.mixer14.Channel;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.routing17.Item;
import blob.routing17.Routable;
import blob.routing17.TrackList;
import blob.showfile.ByteStream;
import blob.track.Track;

/**
 * Keeps one device buffer in step with the input source of a block of strips: one codec record
 * (group, index) per strip, for the strips' source at position {@code index} (A, B, C or D).
 * A change of a source re-encodes the whole block; incoming bytes go to the parser.
 */
public final class ParamDispatcher implements DataListener<byte[]> {

    /** Decodes the bytes of a dispatcher's buffer. */
    public interface Parser {
        void parse(ParamDispatcher dispatcher, byte[] data, Codec codec);
    }

    /** The source list of one source position, for dispatchers that decode the strips themselves. */
    public interface Sources {
        TrackList<Item> getRouteGroup(int slot);
    }

    /** Writes the record(s) of one strip; the default writes the strip's source as one record. */
    public interface RoutingHook {
        default void process(ByteStream stream, Routable routable, Track track, Codec codec) {
            codec.writeValue(stream, routable);
        }
    }

    private final SizedBuffer buffer;
    /** The source position (0 = A) of the strips this dispatcher carries. */
    public final int index;
    private final Parser parser;
    private final Sources sources;
    private final RoutingHook hook;
    /**
     * Whether the dispatcher writes the records itself in the insert-router form: disabled strips
     * write nothing and a linked strip on a mono block writes a second record.
     */
    private final boolean pairs;
    /** The record codec. */
    public final Codec options;
    private MixerBase<?> mixer;
    private Channel strips;
    private RoutingBase owner;

    public ParamDispatcher(SizedBuffer buffer, int index, Parser parser, RoutingHook hook, boolean pairs, Codec codec) {
        this(buffer, index, parser, null, hook, pairs, codec);
    }

    /** A dispatcher that decodes the strips' records itself, accepting only sources of the list. */
    public ParamDispatcher(SizedBuffer buffer, int index, Sources sources, RoutingHook hook, boolean pairs, Codec codec) {
        this(buffer, index, null, sources, hook, pairs, codec);
    }

    private ParamDispatcher(SizedBuffer buffer, int index, Parser parser, Sources sources, RoutingHook hook, boolean pairs, Codec codec) {
        this.buffer = buffer;
        this.index = index;
        this.parser = parser;
        this.sources = sources;
        this.hook = hook;
        this.pairs = pairs;
        this.options = codec;
        buffer.addListener(this);
    }

    /**
     * Carries the given block of the mixer's strips: each change of a strip's source is sent, and
     * the owner is told when incoming data changed the routing.
     */
    public void bind(MixerBase<?> mixer, Channel strips, RoutingBase owner) {
        this.mixer = mixer;
        this.strips = strips;
        this.owner = owner;
        DataListener<Integer> onChange = (value, origin) -> {
            // Own writes and incoming data (no origin) are not sent back.
            if (origin != this && origin != null) {
                refresh();
            }
        };
        for (int i = 0; i < strips.length; i++) {
            Routable source = routableOf(mixer.channels[strips.start + i]);
            if (source == null) continue;
            source.getPrimaryIndex().addListener(onChange);
            if (source.getSecondaryIndex() != null) {
                source.getSecondaryIndex().addListener(onChange);
            }
        }
    }

    /** The strip's source at this dispatcher's position, or null when it has none. */
    private Routable routableOf(Track strip) {
        if (strip == null) return null;
        ChannelSettings settings = strip.config;
        if (settings == null || index >= settings.sources.length) return null;
        return settings.sources[index].getFirstGroup();
    }

    /** Sets the strip's source to the given group and index. */
    public void applyValues(Track strip, int group, int index) {
        Routable source = routableOf(strip);
        if (source == null) return;
        if (source.getSecondaryIndex() != null) {
            source.getSecondaryIndex().setValue(group, this);
        }
        source.getPrimaryIndex().setValue(index, this);
    }

    /** An empty block of the buffer's size to encode into. */
    public ByteStream newBuffer() {
        return new ByteStream(buffer.getBuffer().length);
    }

    /** Sends the encoded block. */
    public void commit(ByteStream output) {
        buffer.setValue(output.getData(), this);
    }

    /** Sends the routable as the block's one record, now and whenever it changes. */
    public void commit(Routable routable) {
        DataListener<Integer> onChange = (value, origin) -> {
            if (origin != this && origin != null) {
                writeRecord(routable);
            }
        };
        routable.getPrimaryIndex().addListener(onChange);
        if (routable.getSecondaryIndex() != null) {
            routable.getSecondaryIndex().addListener(onChange);
        }
        writeRecord(routable);
    }

    private void writeRecord(Routable routable) {
        ByteStream output = newBuffer();
        options.writeValue(output, routable);
        commit(output);
    }

    /** Encodes and sends the sources of all bound strips. */
    public void refresh() {
        if (strips == null) return;
        ByteStream output = newBuffer();
        for (int i = 0; i < strips.length; i++) {
            encode(output, mixer.channels[strips.start + i]);
        }
        commit(output);
    }

    private void encode(ByteStream output, Track strip) {
        Routable source = routableOf(strip);
        if (source == null) return;
        if (!pairs) {
            hook.process(output, source, strip, options);
            return;
        }
        if (!strip.isEnabled()) return;
        hook.process(output, source, strip, options);
        if (secondRecord(strip)) {
            // The right half of the pair follows the left one.
            options.write(output, source.getSecondaryIndex().getValue(), source.getPrimaryIndex().getValue() + 1);
        }
    }

    private boolean secondRecord(Track strip) {
        return pairs && !strips.stereo && strip.route != null && strip.route.enabled;
    }

    /**
     * Decodes one record per bound strip, in the order {@link #refresh} writes them, and tells the
     * owner. With a source list, a record that names no source of it is passed over.
     */
    public void parseStrips(byte[] data) {
        if (strips == null) return;
        ByteStream input = new ByteStream(data);
        int size = options.getSize();
        for (int i = 0; i < strips.length && input.getReadPos() + size <= data.length; i++) {
            Track strip = mixer.channels[strips.start + i];
            if (pairs && !strip.isEnabled()) continue;
            Pair<Integer, Integer> record = options.read(input);
            if (sources == null || sources.getRouteGroup(index).findInGroup(record.second, record.first) != null) {
                applyValues(strip, record.first, record.second);
            }
            if (secondRecord(strip)) {
                input.skipRead(size);
            }
        }
        if (owner != null) {
            owner.notifyListeners();
        }
    }

    @Override
    public void dataChanged(byte[] data, Object origin) {
        if (origin == this) return;
        if (parser != null) {
            parser.parse(this, data, options);
        } else {
            parseStrips(data);
        }
    }
}
