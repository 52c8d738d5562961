/*
 * Unpacks one fixed-layout meter frame into the console model: levels, dynamics and gate readings
 * for channels, effect rack ports, and one byte each for pop groups and DCAs. decode() walks the
 * frame strictly in order: a 4-byte header, then the input, mix, main and matrix records, a
 * 61-byte gap, the effect tail, a 1176-byte gap, and last the pop groups and DCAs. Because of this
 * order, each reader's byte count fixes the offset of everything after it. Each byte maps to a
 * float through one of three linear scales, and listeners are notified once the whole frame is
 * read.
 */
package blob.midasnet;

import java.util.List;

import blob.data.ByteBuffer2;
import blob.mixer14.Channel;
import blob.effect7.BaseEffect;
import blob.mixer39.MixerModule;
import blob.mixer32.ListenerHub;
import blob.midas.MidasDevice;
import blob.rack2.Module;
import blob.rack2.ModuleBank;
import blob.rack2.Rack;
import blob.track.Track;

/**
 * Decodes meter frames from the console into channel and effect levels.
 */
public final class FrameDecoder extends ListenerHub {

	private final MixerModule gateway;
	private final ByteBuffer2 buffer;

	public FrameDecoder(MixerModule gateway) {
		this.buffer = new ByteBuffer2(0);
		this.gateway = gateway;
	}

	public final void decode(byte[] packet) {
		this.buffer.setData(packet);
		this.buffer.setReadPos(4);

		/* input channels */
		final Channel in;

		in = ((MidasDevice) this.gateway.model).inputType;
		// Each input record is 129 bytes (3 read, 126 skipped), so 144 inputs span 18576 bytes.
		for (int j = 0; j < in.length; j++) {
			decodeMain(this.gateway.channels[j]);
		}

		/* mix buses */
		final Channel mono;

		mono = ((MidasDevice) this.gateway.model).mixType;
		// Each mix record is 128 bytes (2 read, 126 skipped).
		for (int j = 0; j < mono.length; j++) {
			decodeSide(this.gateway.channels[mono.start + j]);
		}

		/* mains */
		final Channel main;

		main = ((MidasDevice) this.gateway.model).mainType;
		// Main records are 33 bytes and matrix records are 8 bytes.
		for (int j = 0; j < main.length; j++) {
			decodeTop(this.gateway.channels[main.start + j]);
		}

		/* matrices */
		final Channel matrix;

		matrix = ((MidasDevice) this.gateway.model).matrixType;
		for (int j = 0; j < matrix.length; j++) {
			decodeBottom(this.gateway.channels[matrix.start + j]);
		}

		this.buffer.skipRead(61);
		decodeTail();
		this.buffer.skipRead(1176);
		/* pop groups, then DCAs */
		{
			final Channel tempGroup, tempDca;

			tempGroup = ((MidasDevice) this.gateway.model).popGroup;
			tempDca = ((MidasDevice) this.gateway.model).dcaType;
			for (int j = 0; j < tempGroup.length; j++) {
				this.gateway.channels[tempGroup.start + j].pre.setValue(unpackTemp(this.buffer.readByte()));
			}
			for (int j = 0; j < tempDca.length; j++) {
				this.gateway.channels[tempDca.start + j].pre.setValue(unpackTemp(this.buffer.readByte()));
			}
		}

		notifyListeners();
	}

	private void decodeTail() {
		List<Module> mods;
		final Rack tail;

		// With no effect rack, nothing is read here, and decoding resumes at the 1176-byte skip.
		if ((tail = this.gateway.effects) == null) {
			return;
		}

		mods = tail.getBankModules(0);
		// First bank: module j fills banks[j] with its inputs, its outputs and 109 ports, one byte
		// each.
		for (int j = 0; j < mods.size(); j++) {
			final ModuleBank stack;

			stack = tail.banks[j];
			for (int k = 0; k < stack.inputs.length; k++) {
				stack.inputs[k].setValue(unpackTemp(this.buffer.readByte()));
			}
			for (int k = 0; k < stack.outputs.length; k++) {
				stack.outputs[k].setValue(unpackTemp(this.buffer.readByte()));
			}
			for (int param = 0; param < 109; param++) {
				stack.getPort(param).setValue(unpackTemp(this.buffer.readByte()));
			}
		}

		/* skip 128 blocks of 30 bytes */
		for (int j = 0; j < 128; ++j) {
			this.buffer.skipRead(30);
		}
		mods = tail.getBankModules(1);
		/* second bank: banks are located by the module's rack number */
		for (int j = 0; j < mods.size(); ++j) {
			final ModuleBank sub;
			final Module mod;

			mod = mods.get(j);
			// Second bank: each module's rack number picks its bank, so bank order need not match
			// module order.
			sub = tail.banks[mod.rackNumber()];
			for (int k = 0; k < sub.inputs.length; ++k) {
				sub.inputs[k].setValue(unpackTemp(this.buffer.readByte()));
			}
			// Two bytes between the inputs and the outputs are skipped.
			this.buffer.skipRead(2);
			for (int k = 0; k < sub.outputs.length; ++k) {
				sub.outputs[k].setValue(unpackTemp(this.buffer.readByte()));
			}
			for (int k = 0; k < 16; ++k) {
				final float value;

				// Ports 0–7 use the level scale, and ports 8–15 use the signed unpackCurrent
				// scale.
				if (k < 8) {
					value = unpackTemp(this.buffer.readByte());
				} else {
					value = unpackCurrent(this.buffer.readByte());
				}
				sub.getPort(k).setValue(value);
			}
		}
	}

	private void decodeMain(Track track) {
		final float neg;
		final float gate;

		track.pre.setValue(unpackTemp(this.buffer.readByte()));
		neg = unpackNegative(this.buffer.readByte());
		// Both bytes are read even when the track has no dynamics or gate, so the frame stays
		// aligned for the next record.
		gate = unpackNegative(this.buffer.readByte());
		{
			final BaseEffect comp;

			if ((comp = track.getDynamics()) != null) {
				comp.inputs.setValue(neg);
			}
		}
		{
			final BaseEffect expander;

			if ((expander = track.getGate()) != null) {
				expander.inputs.setValue(gate);
			}
		}
		this.buffer.skipRead(126);
	}

	private void decodeSide(Track track) {
		track.pre.setValue(unpackTemp(this.buffer.readByte()));
		final float comp;

		comp = unpackNegative(this.buffer.readByte());
		final BaseEffect fx;

		if ((fx = track.getDynamics()) != null) {
			fx.inputs.setValue(comp);
		}
		this.buffer.skipRead(126);
	}

	private void decodeTop(Track track) {
		final float comp;

		track.pre.setValue(unpackTemp(this.buffer.readByte()));
		this.buffer.skipRead(1);
		comp = unpackNegative(this.buffer.readByte());
		final BaseEffect fx;

		if ((fx = track.getDynamics()) != null) {
			fx.inputs.setValue(comp);
		}
		this.buffer.skipRead(30);
	}

	private void decodeBottom(Track track) {
		track.pre.setValue(unpackTemp(this.buffer.readByte()));
		final float comp;

		comp = unpackNegative(this.buffer.readByte());
		final BaseEffect fx;

		if ((fx = track.getDynamics()) != null) {
			fx.inputs.setValue(comp);
		}
		this.buffer.skipRead(6);
	}

	private static float unpackTemp(byte packed) {
		// Maps 0..255 to -40..23.75 in quarter steps, e.g. 160 gives 0.
		return ((packed & 0xFF) / 4.0f) - 40.0f;
	}

	private static float unpackCurrent(byte packed) {
		// Maps 0..255 to -42.5..85, e.g. 85 gives 0 and 105 gives 10.
		return ((packed & 0xFF) - 85) / 2.0f;
	}

	private static float unpackNegative(byte packed) {
		// Maps 0..255 to 0..-63.75, e.g. 24 gives -6.
		return (packed & 0xFF) / -4.0f;
	}

	@Override
	public final void onNoteOn(int index, int... pitch) {
	}

	@Override
	public final void onNoteOff(int index, int... pitch) {
	}
}
