/*
 * read turns a body of back-to-back records into entries. Each record is a kind byte, a two-byte
 * index, a two-byte size and that many data bytes. write and size do not use entries: they emit
 * one such record per channel of table, with the channel's offset in the index slot.
 */
package blob.packet5;

import blob.data.ByteBuffer2.BigEndian;
import blob.data.LongBuffer;
import blob.remotemix.ChannelBuilder;
import java.util.ArrayList;
import java.util.List;

public final class EntryListPacket extends Packet {
	public final List<Entry> entries = new ArrayList<>();
	public ChannelBuilder table = new ChannelBuilder();

	public EntryListPacket(PacketHeader header) {
		super(header);
		header.type = 8;
	}

	@Override
	public final void read(LongBuffer packet) {
		entries.clear();

		int end = packet.getReadPos() + header.length;
		while (packet.getReadPos() < end) {
			Entry entry = new Entry();

			entry.kind = packet.readByte() & 0xFF;
			entry.index = BigEndian.readUInt16(packet);

			int size = BigEndian.readUInt16(packet);
			// A record whose size runs past the end of the body is rejected instead of being read
			// into the bytes that follow.
			if (size < 0 || size > end - packet.getReadPos())
				throw new RuntimeException("Entry size " + size + " exceeds packet length");

			entry.data = new byte[size];
			for (int i = 0; i < size; i++)
				entry.data[i] = packet.readByte();

			entries.add(entry);
		}
	}

	@Override
	protected final void write(LongBuffer packet) {
		for (ChannelBuilder.Channel c : table.channels) {
			packet.writeByte((byte) c.kind);

			BigEndian.writeInt16(packet, c.offset);
			BigEndian.writeInt16(packet, c.size());

			c.writeTo(packet);
		}
	}

	@Override
	protected final int size() {
		int value = 0;
		// Each record costs 5 header bytes plus its data, so a channel holding 3 bytes adds 8.
		for (ChannelBuilder.Channel c : table.channels) value += 5 + c.size();

		return value;
	}

	public final static class Entry {
		public int kind;
		public int index;
		public byte[] data;
	}
}
