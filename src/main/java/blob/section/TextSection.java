/*
 * Holds JSON text as UTF-8 behind a 32-bit length. serialize encodes text into encoded before the
 * base serialize runs, because bodySize and write both need it and write clears it afterwards.
 * readTextFrom fills text by serializing a JsonObject with a comma separator.
 */
package blob.section;

import blob.data.ByteBuffer2;
import blob.data.UIntBuffer;
import blob.common.CommaSeparator;
import blob.devson.JsonObject;
import blob.devson.JsonParser;

import static java.nio.charset.StandardCharsets.UTF_8;

/*
  JSON section
 */

public final class TextSection extends Section
{
	public String text;
	private byte[] encoded;
	
	public TextSection(SectionHeader header)
	{
		super(header);
	}
	
	@Override
	protected final String tag()
	{
		return "JM";
	}
	
	@Override
	public final void read(UIntBuffer data)
	{
		int len = (int) data.readUInt32LE();
		// The string is decoded directly from the backing array, starting at the current read
		// position.
		text = new String(data.getData(), data.getReadPos(), len, UTF_8);
	}
	
	@Override
	public final byte[] serialize()
	{
		encoded = text.getBytes(UTF_8);
		return super.serialize();
	}
	
	@Override
	protected final void write(UIntBuffer data)
	{
		ByteBuffer2.LittleEndian.writeInt32LE(data, encoded.length);
		data.writeBytes(encoded);
		encoded = null;
	}
	
	@Override
	protected final int bodySize()
	{
		return 4 + encoded.length;
	}
	
	public final void readTextFrom(JsonObject json)
	{
		var parser = new JsonParser();
		parser.separator = new CommaSeparator();
		text = parser.serialize(json);
	}
}
