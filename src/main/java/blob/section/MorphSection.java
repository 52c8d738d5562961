/*
 * Shared state for the two morph section kinds: a name, a weight array and a list of entries,
 * which each subclass fills on read.
 */
package blob.section;

import java.util.ArrayList;
import java.util.List;

public abstract class MorphSection extends Section
{
	public final List<ScaledMorphSection.MorphEntry> entries;
	
	public float[] weights;
	public String name;
	
	{
		entries = new ArrayList<>();
	}
	
	public MorphSection(SectionHeader header)
	{
		super(header);
	}
}
