package blob.mixer21;

import blob.data.BitStream;
import blob.buffer.FixedPoint;
import blob.buffer.PacketBuffer;
import blob.mixer32.ListenerHub;
import blob.messages.BytesMessage;
import blob.mixer37.MixerBase;
import blob.mixer14.Channel;
import blob.binding3.FloatProperty;
import blob.binding3.MaxFloatProperty;
import blob.rack2.ModuleBank;
import blob.track.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the engine reference and decodes incoming data into it.
 */
public class SynthState extends ListenerHub {

	protected final MixerBase<?> engine;
	protected final PacketBuffer sampler = new PacketBuffer (0);
	protected final BitStream randomizer = new BitStream ();
	protected int offset = 0;

	/** @param state the mixer engine */
	public SynthState (final MixerBase<?> state) {
		this.engine = state;
	}

	/** Handles an incoming message; does nothing by default.
	 * @param data the message */
	public void onMessage (final BytesMessage data) {
	}

	/** Rewinds the packet buffer to 0 and writes the message's bytes into it. */
	public final void resetSeed (final BytesMessage data) {
		this.sampler.seek (0);
		this.sampler.writeBytes (data.data);
	}

	/** Applies a two-row frequency table read from the packet buffer. The first 31 entries fill row 0, and entries after an offset fill row 1. */
	protected final void loadTable (final int offset) {
		final var rta = this.engine.rta;
		// Without an analyser nothing is read, so the buffer position does not move.
		if (rta == null) {
			return;
		}
		final var value = rta.values.getValue ();
		for (int i = 0; i < 31; i++) {
			value[i << 1] = FixedPoint.fixed8ToFloat (this.sampler.readShort ());
		}
		// The offset counts shorts, so it is doubled to skip bytes.
		this.sampler.skipRead (offset << 1);
		for (int i = 0; i < 31; i++) {
			value[(i << 1) + 1] = FixedPoint.fixed8ToFloat (this.sampler.readShort ());
		}
		// Listeners are told once, after both rows are written.
		rta.values.notifyChanged (null);
	}

	/** Applies on/off state to the tracks of a channel, using the channel's start and width. */
	protected final void applyChannel (final Channel channel, final int masterOffset, final BitStream data) {
		applyRange (channel.start, channel.length, masterOffset, data);
	}

	/** Applies on/off state to each track in a range from the bit-stream,
	 * advancing the bit-stream by masterOffset bits between tracks. */
	protected final void applyRange (final int startIndex, final int flavorIndex, final int masterOffset,
		final BitStream data) {
		for (int i = 0; i < flavorIndex; i++) {
			final var b = data.readBit ();
			// Tracks are indexed from startIndex in the engine's channel array.
			applyState (this.engine.channels[i + startIndex], b);
			data.skipBits (masterOffset);
		}
	}

	/** Toggles the track's active model only if it differs from the given flag. */
	protected static void applyState (final Track track, final boolean flag) {
		final var active = track.active;
		// Tracks without an active model are skipped, but their bits are still consumed by
		// applyRange.
		if (active == null) {
			return;
		}
		final var activeState = active.getValue ();
		// Only an actual change is written, so unchanged state produces no notification.
		if (activeState.booleanValue () != flag) {
			active.setValue (Boolean.valueOf (flag), null);
		}
	}

	/** Writes a raw value as a fixed-point float to a property.
	 * Does nothing if p is null.
	 * @param p the float property @param value the raw value */
	public static void setFixedValue (final FloatProperty p, final int value) {
		if (p == null) {
			return;
		}
		p.setValue (FixedPoint.fixed8ToFloat (value));
	}

	@Override
	public final void onNoteOn (final int key, final int... meta) {
	}

	@Override
	public final void onNoteOff (final int key, final int... meta) {
	}

	protected static List<MaxFloatProperty> newEmptyList (final int size) {
		final var result = new ArrayList<MaxFloatProperty> ();
		for (int i = 0; i < size; i++) {
			result.add (new MaxFloatProperty ());
		}
		return result;
	}

	/**
	 * Two entries per module, inputs 0 and 1, in module order.
	 */
	protected static List<MaxFloatProperty> collectEntries (final List<? extends ModuleBank> modules) {
		final var fcLists = new ArrayList<MaxFloatProperty> ();
		for (final var module : modules) {
			fcLists.add (module.inputs [0]);
			fcLists.add (module.inputs [1]);
		}
		return fcLists;
	}
}
