package blob.meter3;

import blob.data.ByteBuffer2;
import blob.meter4.MeterListener;
import blob.meter4.MeterPacketCache;
import blob.mixer14.Channel;
import blob.mixer32.ListenerHub;
import blob.mixer37.MixerBase;
import blob.osc.OscWriter;
import blob.sender.PacketSender;
import blob.tree2.TaggedValue;

/**
 * Meters of the compact OSC rack mixers. While any meter is wanted, the "/meters/1" page is
 * requested; each reply holds one little-endian signed word per meter in 1/256 dB after a word
 * count: the input channels, the aux return and the four FX returns (left and right each), the
 * mix buses, the FX sends and the main (left and right). Each strip's pre-fader meter takes its
 * value (the louder side of a stereo strip) and the listeners are told.
 */
public final class MeterController extends ListenerHub implements MeterListener {

	/** The meter page of all strips. */
	static final int STRIP_METERS = 1;

	private final MixerBase<?> mixer;
	private final ByteBuffer2 reader = new ByteBuffer2(0);
	private MeterPacketCache sender;
	private int wanted;

	public MeterController(MixerBase<?> mixer) {
		this.mixer = mixer;
	}

	@Override
	public void setSender(PacketSender sender) {
		this.sender = new MeterPacketCache(sender);
	}

	@Override
	public void onNoteOn(int id, int... data) {
		if (!counter.acquire(id))
			return;
		// The one page serves every meter, so it is requested for the first one wanted.
		if (wanted++ == 0 && sender != null)
			sender.storeMeter(STRIP_METERS, OscWriter.encodeStringMessage("/meters", "/meters/1"));
	}

	@Override
	public void onNoteOff(int id, int... data) {
		if (!counter.release(id))
			return;
		if (--wanted == 0 && sender != null)
			sender.releaseMeter(STRIP_METERS);
	}

	@Override
	public void onPacket(TaggedValue packet) {
		if (!"/meters/1".equals(packet.name) || !(packet.value instanceof byte[]))
			return;
		reader.setData((byte[]) packet.value);
		try {
			ByteBuffer2.LittleEndian.readInt32LE(reader);
			readStrips(mixer.model.inputType);
			readStrips(mixer.model.auxType);
			readStrips(mixer.model.fxReturnType);
			readStrips(mixer.model.mixType);
			readStrips(mixer.model.fxSendType);
			readStrips(mixer.model.mainType);
		} catch (IndexOutOfBoundsException e) {
			// a short page updates the meters it holds
		}
		notifyListeners();
	}

	private void readStrips(Channel block) {
		for (int i = 0; i < block.length; i++) {
			float level = readDecibels();
			if (block.stereo)
				level = Math.max(level, readDecibels());
			if (block.start + i < mixer.channels.length)
				mixer.channels[block.start + i].pre.setValue(level);
		}
	}

	private float readDecibels() {
		return ByteBuffer2.LittleEndian.readInt16LE(reader) / 256.0F;
	}
}
