/*
 * Parses binary packets that follow a 20-byte header with blocks, each made of a big-endian 32-bit
 * key, a 32-bit length and a payload. Each key picks a channel type on the target mixer and an
 * Assigner, and ChannelAssigner then reads the values from the shared SignedByteSource. Two keys
 * fill the RTA values or the automix strips instead. After each block, the loop skips whatever the
 * handler left unread, so a handler that reads less than the block length does not shift the
 * blocks that follow. NullPacketHandler accepts and ignores every call.
 */
package blob.session3;

import blob.automation.Assigner;
import blob.automation.ChannelAssigner;
import blob.automation.ValueSource;
import blob.data.ByteBuffer2;
import blob.data.LongBuffer;
import blob.mixer37.MixerBase;
import blob.mixer37.PrefKeys;
import blob.latency.DelayControl;
import blob.mixer11.Mixer;
import blob.mixer14.Channel;
import blob.mixer31.AbstractMixer;
import blob.mixer32.ListenerHub;
import blob.util.Action;

import java.util.ArrayList;
import java.util.List;

/**
Binary packet parser.
Reads tagged blocks from a packet and applies their values to the mixer channels.
*/
public class PacketDispatcher<T extends AbstractMixer> extends ListenerHub
		implements PacketHandler {

	protected final T target;
	protected final MixerBase<?> context;

	/**
	 * Empty unless the document holds an AUTOMIX mixer, in which case it holds that mixer's
	 * channels for forwardPayload.
	 */
	private List<blob.mixer11.Channel> strips = new ArrayList<>();
	/**
	 * byteSource reads from this same buffer, so every value it reads advances the read position
	 * that handlePacket measures for each block.
	 */
	private final LongBuffer buffer = new LongBuffer(0);

	protected final SignedByteSource byteSource = new SignedByteSource(buffer);
	private final ChannelAssigner assigner;

	protected final Assigner gainCodec = new Assigner.PrimaryAssigner();
	protected final Assigner onCodec = new Assigner.SecondaryAssigner();
	protected final Assigner frequencyCodec = new Assigner.ChainOutAssigner();
	protected final Assigner levelCodec = new Assigner.ChainInAssigner();
	protected final Assigner typeCodec = new Assigner.SendOutAssigner();
	protected final Assigner boolCodec = new Assigner.SendInAssigner();

	public PacketDispatcher(MixerBase<?> host) {
		context = host;
		target = (T) host.model;
		assigner = new ChannelAssigner(host);
		Mixer mix;

		if ((mix = host.document.lookup(PrefKeys.AUTOMIX)) != null) {
			strips = mix.getChannels();
		}
	}

	@Override
	public final void handlePacket(byte[] data, int length) {
		// Packets shorter than 50 bytes are ignored whole.
		if (length < 50) return;
		buffer.setData(data);
		buffer.skipRead(20);
		int val, len;

		// The loop stops at the given length, not at the end of the array, so bytes past length
		// are never parsed.
		while (buffer.getReadPos() < length) {
			val = ByteBuffer2.BigEndian.readInt32(buffer);
			len = ByteBuffer2.BigEndian.readInt32(buffer);
			int currentPos = buffer.getReadPos();

			dispatchMessage(val, len);

			// Skip the part of the block that was not consumed.
			if ((len -= (buffer.getReadPos() - currentPos)) > 0) {
				buffer.skipRead(len);
			}
		}
	}

	protected void dispatchMessage(int key, int len) {
		switch (key) {
			case -2147418112: applyParam(target.inputType, gainCodec); break;
			case -2147287040: applyParam(target.inputType, frequencyCodec); break;
			case -2147090432: applyParam(target.inputType, typeCodec); break;
			// This is the only key that also notifies listeners, and it does so after the values
			// are applied.
			case -2146828288: applyParam(target.inputType, onCodec); notifyListeners(); break;

			case -2146697216: applyParam(target.fxReturnType, gainCodec); break;
			case -2146631680: applyParam(target.fxReturnType, levelCodec); break;
			case -2146369536: applyParam(target.fxReturnType, typeCodec); break;
			case -2146107392: applyParam(target.fxReturnType, onCodec); break;

			case -2145976320: applyParam(target.auxType, gainCodec); break;
			case -2145845248: applyParam(target.auxType, frequencyCodec); break;
			case -2145648640: applyParam(target.auxType, typeCodec); break;
			case -2145386496: applyParam(target.auxType, onCodec); break;

			case -2145320960: applyParam(target.mainType, gainCodec); break;
			case -2145124352: applyParam(target.mainType, typeCodec); break;
			case -2144862208: applyParam(target.mainType, onCodec); break;

			case -2144796672: applyParam(target.matrixType, gainCodec); break;
			case -2144665600: applyParam(target.matrixType, typeCodec); break;
			case -2144403456: applyParam(target.matrixType, onCodec); break;

			case -2144337920: applyParam(target.fxSendType, gainCodec); break;
			case -2144272384: applyParam(target.fxSendType, onCodec); break;

			case -2144206848: applyParam(target.mixType, gainCodec); break;
			case -2144010240: applyParam(target.mixType, typeCodec); break;
			case -2143748096: applyParam(target.mixType, onCodec); break;

			case -2142830592: readRtaLevels(); break;
			case -2141454336: forwardPayload(len); break;

			case -2129919744: applyParam(target.fxReturnType, frequencyCodec); break;
			case -2113667072: applyParam(target.inputType, levelCodec); break;
			case -2113470464: applyParam(target.inputType, boolCodec); break;
			case -2112749568: applyParam(target.fxReturnType, boolCodec); break;
			case -2112225280: applyParam(target.auxType, levelCodec); break;
			case -2112028672: applyParam(target.auxType, boolCodec); break;
			case -2111504384: applyParam(target.mainType, boolCodec); break;
			case -2111045632: applyParam(target.matrixType, boolCodec); break;
			case -2110390272: applyParam(target.mixType, boolCodec); break;

			// Unknown keys skip their whole payload here, so handlePacket then finds nothing left
			// to skip.
			default: buffer.skipRead(len); break;
		}
	}

	/**
	 * Reads one byte per strip, in list order, and skips the rest of the block. With 8 strips and
	 * a length of 10, two bytes are skipped. With no strips, the whole block is skipped.
	 */
	private void forwardPayload(int len) {
		if (strips.isEmpty()) {
			buffer.skipRead(len);
		} else {
			for (int i = 0; i < strips.size(); i++) {
				strips.get(i).getProcessor().setValue(byteSource.getValue());
			}
			if ((len -= strips.size()) > 0)
				buffer.skipRead(len);
		}
	}

	protected final void applyParam(Channel channel, Assigner valueCodec) {
		assigner.assignChannel(channel, valueCodec, byteSource);
	}

	private void readRtaLevels() {
		DelayControl r;
		if ((r = context.rta) != null) {
			float[] data = r.values.getValue();
			// The number of bytes read is set by the existing array's length, not by the block
			// length. The array is refilled in place and then passed back to setValue.
			for (int i = 0; i < data.length; i++) data[i] = byteSource.getValue();
			r.values.setValue(data, null);
		}
	}

	@Override
	public final void onNoteOn(int id, int... values) {}
	@Override
	public final void onNoteOff(int id, int... values) {}

	public static final class NullPacketHandler implements PacketHandler {
		@Override
		public final void handlePacket(byte[] b, int len) {}
		@Override
		public final void addListener(Action action) {}
		@Override
		public final void removeListener(Action action) {}
		@Override
		public final void onNoteOn(int id, int... values) {}
		@Override
		public final void onNoteOff(int id, int... values) {}
	}

	public static final class SignedByteSource implements ValueSource {

		private final LongBuffer bytes;

		private SignedByteSource(LongBuffer bytes) { this.bytes = bytes; }

		@Override
		public final float getValue() { return (bytes.readByte() & 0xFF) - 126; }
	}
}
