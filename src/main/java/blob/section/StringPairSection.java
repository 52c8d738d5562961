/*
 * Holds an ASCII key and a UTF-8 value separated by three skipped bytes.
 */
package blob.section;

import blob.data.UIntBuffer;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static java.nio.charset.StandardCharsets.UTF_8;

/*
  String pair section
 */

public final class StringPairSection extends Section
{
	public String value;
	public String key;
	
	public StringPairSection(SectionHeader header)
	{
		super(header);
	}
	
	@Override
	protected final String tag()
	{
		return "PS";
	}
	
	@Override
	public final void read(UIntBuffer data)
	{
		// header.size minus the 3 gap bytes bounds the key, and the value takes what remains after
		// the key.
		int len = header.size - 3;
		key = data.readStringAfterZeros(data.getReadPos() + len, US_ASCII);
		data.skipRead(3);
		value = data.readFixedString(len - key.length(), UTF_8);
	}
	
	@Override
	protected final void write(UIntBuffer data)
	{
		data.writeString(key, US_ASCII);
		data.skipWrite(3);
		data.writeString(value, UTF_8);
	}
	
	@Override
	protected final int bodySize()
	{
		// The size is the key length, plus 3 gap bytes, plus the value's UTF-8 byte length, plus
		// one more byte.
		return key.length() + 3 + value.getBytes(UTF_8).length + 1;
	}
}
