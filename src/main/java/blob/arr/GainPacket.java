/*
 * Handles flag 0x21 packets: three single bytes (strip group, mode, level) after the common bytes,
 * then a variable payload. The payload is null until readFrom or initPayload sets it. Both writeTo
 * and size use it, so one of the two must run before encode. codeToGain turns a level code into a
 * float from a fixed table.
 */
package blob.arr;

import blob.midi4.MidiBuffer;

/**
 * The payload that is read is a copy of the bytes after the level, without the end marker.
 */
public final class GainPacket extends CommonPacket {

	/**
	 * Written and read in this order, one byte each, directly after type, subtype and flag.
	 */
	public byte stripGroup, mode, level;
	public MidiBuffer payload;

	public GainPacket(PacketHeader header) {
		super(header);
	}

	public GainPacket(PacketHeader header, CommonPacket src) {
		super(header);
		copyFrom(src);
	}

	/**
	 * Gives an outgoing packet a 2-byte payload holding zero, so encoding adds exactly two payload
	 * bytes.
	 */
	public final void initPayload() {
		payload = new MidiBuffer(2);
		payload.writeShort(0);
	}

	@Override
	public final void readFrom(MidiBuffer buff) {
		// The dispatcher has already read the common bytes through readHeader, so reading starts
		// at the strip group.
		stripGroup = buff.readByte();
		mode = buff.readByte();
		level = buff.readByte();
		payload = new MidiBuffer(buff.readBytes(buff.readable() - 1));
	}

	@Override
	protected final void writeTo(MidiBuffer buff) {
		super.writeTo(buff);
		buff.writeByte(stripGroup);
		buff.writeByte(mode);
		buff.writeByte(level);
		buff.writeBytes(payload.getData());
	}

	@Override
	protected final int size() {
		// Here 3 covers stripGroup, mode, and level.
		return super.size() + 3 + payload.getData().length;
	}

	/**
	 * Maps codes 0x00 to 0x7D onto values from -95 to -1, rising by 6 over each run of eight
	 * codes. Within a run the steps are 1, 1, 1, 0.5, 0.5, 0.5, 0.5, then 1 into the next run; for
	 * example, 0x00 gives -95, 0x03 gives -92, 0x07 gives -90 and 0x08 gives -89.
	 */
	public static float codeToGain(byte code) {
		switch (code) {
			case 0x00:
				return -95f;
			case 0x01:
				return -94f;
			case 0x02:
				return -93f;
			case 0x03:
				return -92f;
			case 0x04:
				return -91.5f;
			case 0x05:
				return -91f;
			case 0x06:
				return -90.5f;
			case 0x07:
				return -90f;
			case 0x08:
				return -89f;
			case 0x09:
				return -88f;
			case 0x0a:
				return -87f;
			case 0x0b:
				return -86f;
			case 0x0c:
				return -85.5f;
			case 0x0d:
				return -85f;
			case 0x0e:
				return -84.5f;
			case 0x0f:
				return -84f;
			case 0x10:
				return -83f;
			case 0x11:
				return -82f;
			case 0x12:
				return -81f;
			case 0x13:
				return -80f;
			case 0x14:
				return -79.5f;
			case 0x15:
				return -79f;
			case 0x16:
				return -78.5f;
			case 0x17:
				return -78f;
			case 0x18:
				return -77f;
			case 0x19:
				return -76f;
			case 0x1a:
				return -75f;
			case 0x1b:
				return -74f;
			case 0x1c:
				return -73.5f;
			case 0x1d:
				return -73f;
			case 0x1e:
				return -72.5f;
			case 0x1f:
				return -72f;
			case 0x20:
				return -71f;
			case 0x21:
				return -70f;
			case 0x22:
				return -69f;
			case 0x23:
				return -68f;
			case 0x24:
				return -67.5f;
			case 0x25:
				return -67f;
			case 0x26:
				return -66.5f;
			case 0x27:
				return -66f;
			case 0x28:
				return -65f;
			case 0x29:
				return -64f;
			case 0x2a:
				return -63f;
			case 0x2b:
				return -62f;
			case 0x2c:
				return -61.5f;
			case 0x2d:
				return -61f;
			case 0x2e:
				return -60.5f;
			case 0x2f:
				return -60f;
			case 0x30:
				return -59f;
			case 0x31:
				return -58f;
			case 0x32:
				return -57f;
			case 0x33:
				return -56f;
			case 0x34:
				return -55.5f;
			case 0x35:
				return -55f;
			case 0x36:
				return -54.5f;
			case 0x37:
				return -54f;
			case 0x38:
				return -53f;
			case 0x39:
				return -52f;
			case 0x3a:
				return -51f;
			case 0x3b:
				return -50f;
			case 0x3c:
				return -49.5f;
			case 0x3d:
				return -49f;
			case 0x3e:
				return -48.5f;
			case 0x3f:
				return -48f;

			// Codes 0x40 to 0x5F continue the same pattern; 0x40 gives -47, which is -95 plus 8
			// runs of 6.
			case 0x40:
				return -47f;
			case 0x41:
				return -46f;
			case 0x42:
				return -45f;
			case 0x43:
				return -44f;
			case 0x44:
				return -43.5f;
			case 0x45:
				return -43f;
			case 0x46:
				return -42.5f;
			case 0x47:
				return -42f;
			case 0x48:
				return -41f;
			case 0x49:
				return -40f;
			case 0x4a:
				return -39f;
			case 0x4b:
				return -38f;
			case 0x4c:
				return -37.5f;
			case 0x4d:
				return -37f;
			case 0x4e:
				return -36.5f;
			case 0x4f:
				return -36f;
			case 0x50:
				return -35f;
			case 0x51:
				return -34f;
			case 0x52:
				return -33f;
			case 0x53:
				return -32f;
			case 0x54:
				return -31.5f;
			case 0x55:
				return -31f;
			case 0x56:
				return -30.5f;
			case 0x57:
				return -30f;
			case 0x58:
				return -29f;
			case 0x59:
				return -28f;
			case 0x5a:
				return -27f;
			case 0x5b:
				return -26f;
			case 0x5c:
				return -25.5f;
			case 0x5d:
				return -25f;
			case 0x5e:
				return -24.5f;
			case 0x5f:
				return -24f;

			// Codes 0x60 to 0x7D keep the pattern; for example, 0x78 is 15 runs in and gives -95 +
			// 90 = -5.
			case 0x60:
				return -23f;
			case 0x61:
				return -22f;
			case 0x62:
				return -21f;
			case 0x63:
				return -20f;
			case 0x64:
				return -19.5f;
			case 0x65:
				return -19f;
			case 0x66:
				return -18.5f;
			case 0x67:
				return -18f;
			case 0x68:
				return -17f;
			case 0x69:
				return -16f;
			case 0x6a:
				return -15f;
			case 0x6b:
				return -14f;
			case 0x6c:
				return -13.5f;
			case 0x6d:
				return -13f;
			case 0x6e:
				return -12.5f;
			case 0x6f:
				return -12f;
			case 0x70:
				return -11f;
			case 0x71:
				return -10f;
			case 0x72:
				return -9f;
			case 0x73:
				return -8f;
			case 0x74:
				return -7.5f;
			case 0x75:
				return -7f;
			case 0x76:
				return -6.5f;
			case 0x77:
				return -6f;
			case 0x78:
				return -5f;
			case 0x79:
				return -4f;
			case 0x7a:
				return -3f;
			case 0x7b:
				return -2f;
			case 0x7c:
				return -1.5f;
			case 0x7d:
				return -1f;
			// The last two codes step by 1 each: 0x7E gives 0 and 0x7F gives 1.
			case 0x7e:
				return 0f;
			case 0x7f:
				return 1f;
		}
		// A byte at or above 0x80 is negative in Java and matches no case, so every such code
		// gives -100.
		return -100f;
	}

}
