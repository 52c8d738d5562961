/*
 * Holds a named list of text lines: an ASCII list name, seven skipped bytes, then the lines as
 * UTF-8 joined by newline bytes. read splits the text back on newlines, and write puts 0x0a
 * between lines but not after the last one.
 */
package blob.section;

import blob.data.UIntBuffer;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static java.nio.charset.StandardCharsets.UTF_8;

/*
 * Lines section
 */
public final class LinesSection extends Section
{
	public String[] lines;
	public String listName;
	
	{
		// Starting with an empty array lets bodySize and write iterate before any read.
		lines = new String[0];
	}
	
	public LinesSection(SectionHeader header)
	{
		super(header);
	}
	
	@Override
	protected final String tag()
	{
		return "PL";
	}
	
	@Override
	public final void read(UIntBuffer data)
	{
		// Body size minus three bounds the search for the name. The lines take that span less the
		// name and four more bytes.
		int lineSize = header.size - 3;
		listName = data.readStringAfterZeros(data.getReadPos() + lineSize, US_ASCII);
		data.skipRead(7);
		lines = data.readFixedString(lineSize - listName.length() - 4, UTF_8).split("\n");
	}
	
	@Override
	protected final void write(UIntBuffer data)
	{
		data.writeString(listName, US_ASCII);
		data.skipWrite(3);
		data.skipWrite(4);
		for (int i = 0; i < lines.length; i++)
		{
			if (i > 0)
				data.writeByte((byte) 0x0a);
			data.writeString(lines[i], UTF_8);
		}
	}
	
	@Override
	protected final int bodySize()
	{
		int total = 0;
		for (String l : lines)
			total += l.getBytes(UTF_8).length + 1;
		return listName.length() + 3 + 4 + total;
	}
}
