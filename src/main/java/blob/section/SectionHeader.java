/*
 * Header fields read for a section, plus a factory that maps the two-letter tag to the class that
 * parses that section's body.
 */
package blob.section;

/*
  Generic section header
 */

public final class SectionHeader
{
	public int size;
	public String tag;
	public int major;
	public int minor;
	
	public final Section createSection()
	{
		return switch (tag)
		{
			case "PS" -> new StringPairSection(this);
			
			case "PC" -> new ParamSection(this);
			
			case "PL" -> new LinesSection(this);
			
			case "PV" -> new FloatParamSection(this);
			
			case "JM" -> new TextSection(this);
			
			case "ZB" -> new CompressedSection(this);
			
			case "MS" -> new ScaledMorphSection(this);
			
			case "MB" -> new RawMorphSection(this);
			
			case "CK" -> new Checkpoint(this);
			
			case "BO" -> new RawSection(this);
			
			case "FR" -> new FrameRecordSection(this);
			
			case "FD" -> new FrameDataSection(this);
			
			case "UM" -> new IntSection(this);
			
			case "KA" -> new RawSection(this);
			
			// "BO", "KA" and every tag not listed become a RawSection, which keeps the body as raw
			// bytes.
			default -> new RawSection(this);
		};
	}
}
