/*
 * Decodes raw device messages in two shapes. parse fills an instance from a fixed ASCII name, a
 * 16-bit type and a payload length. parseMessage turns a code-led block into a count plus 16-bit
 * values. send forwards bytes unchanged through the router's "msg" action.
 */
package blob.mixer16;

import blob.paths.EventRouter;
import blob.showfile.ByteStream;

import java.nio.charset.StandardCharsets;

public final class MixerMessage
{
	public String name;
	public int type;
	public int subtype;
	public byte[] data;
	
	public final void parse(byte[] bytes)
	{
		ByteStream str = new ByteStream(bytes);
		
		// Header: a 20-byte ASCII name, then an unsigned 16-bit type and payload length pl.
		name = str.readFixedString(20, StandardCharsets.US_ASCII);
		type = str.readUnsignedShort();
		int pl = str.readUnsignedShort();

		// Only the four listed types read the payload; for any other type, data and subtype keep
		// their earlier values.
		switch (type)
		{
		case 0x0102:
			data = str.readBytes(pl);
			// Types 0x0102 and 0x0201 take the subtype from payload byte 1, and the other two from
			// byte 3.
			subtype = byteAt(data, 1);
			break;
			
		case 0x0201:
			data = str.readBytes(pl);
			subtype = byteAt(data, 1);
			break;

		case 0x0501:
			data = str.readBytes(pl);
			subtype = byteAt(data, 3);
			break;
			
		case 0x0e07:
			data = str.readBytes(pl);
			subtype = byteAt(data, 3);
			break;
		}
	}
	
	private static int byteAt(byte[] bytes, int index)
	{
		// Returns 0 for a null array or an index past the end. The byte is sign-extended, so 0xFF
		// reads as -1.
		return bytes != null && index < bytes.length ? bytes[index] : 0;
	}
	
	public static final class MessageData
	{
		public byte[] bytes;
		public int count;
		public int[] values;
	}
	
	/**
	 * Sends a raw message, as read by {@link #parseMessage}, to the device through the router's
	 * "msg" action.
	 */
	public static void send(byte[] bytes, EventRouter router)
	{
		router.invokeAction("msg", bytes);
	}

	public static MessageData parseMessage(byte[] bytes)
	{		
		MessageData data = new MessageData();
		data.bytes = bytes;

		ByteStream bs;
		
		// The first byte selects the layout, and the second is skipped.
		byte code = (bs = new ByteStream(bytes)).readByte();
		bs.readByte();

		if (code == 1 || code == 2 || code == 3 || code == 4)
		{
			// Codes 1 to 4 have a one-byte count, then skip 19 bytes before the values.
			data.count = bs.readByte();
			bs.skipRead(19);
			
			// Remaining bytes halved and rounded down, so an odd trailing byte is left unread: 50
			// bytes read up to position 22 give 14 values.
			int[] values = new int[(bytes.length - bs.getReadPos()) / 2];
			
			for (int i = 0; i < values.length; i++)
				values[i] = bs.readUnsignedShort();

			data.values = values;
		}
		else if (code == 5)
		{
			// Code 5 has a two-byte count and skips 23 bytes; code 6 skips 24; any other code
			// returns null.
			data.count = bs.readUnsignedShort();
			bs.skipRead(19);
			bs.skipRead(4);
			
			int[] values = new int[(bytes.length - bs.getReadPos()) / 2];
			
			for (int i = 0; i < values.length; i++)
				values[i] = bs.readUnsignedShort();

			data.values = values;
		}
		else if (code == 6)
		{
			data.count = bs.readUnsignedShort();
			bs.skipRead(20);
			bs.skipRead(4);
			
			int[] values = new int[(bytes.length - bs.getReadPos()) / 2];
			
			for (int i = 0; i < values.length; i++)
				values[i] = bs.readUnsignedShort();
			
			data.values = values;
		}
		else
			return null;

		return data;
	}
}
