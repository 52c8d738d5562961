package blob.mixer16;

import blob.app.RouteInfo;
import blob.layout3.ChannelLayout;

// Id sections follow one another, each sized from the layout's input count
public final class SectionOffsets extends RouteInfo
{
	private final ChannelLayout layout;
	
	public SectionOffsets(ChannelLayout layout)
	{
		this.layout = layout;
	}
	
	/** The key a model with the given id is created under: the id written in decimal. */
	public final String idOf(int id)
	{
		return String.valueOf(id);
	}

	public final int getBaseId()
	{
		// With inputCount 16, the base is 0x1011 and section A is 0x1013.
		return this.layout.inputCount() + 0x1001;
	}
	
	private int getSectionAId()
	{
		return getBaseId() + 1 + 1;
	}
	
	private int getSectionBId()
	{
		return getSectionAId() + 1 + 1;
	}

	public final int getFxIdAt(int i)
	{
		return getSectionBId() + 1 + i;
	}

	public final int getEndId()
	{
		return getFxIdAt(this.layout.inputCount());
	}

	/** The AMM chair sensitivity id: the first id after the per-input section. */
	public final int getSensitivityId()
	{
		return getEndId();
	}

	/** The AMM chair duck level id, right after the sensitivity. */
	public final int getDuckLevelId()
	{
		return getEndId() + 1;
	}

	/** The AMM mode id (D-Classic or Nom): the id that opens section D. */
	public final int getAmmModeId()
	{
		return getSectionCId();
	}

	private int getSectionCId()
	{
		return getEndId() + 1 + 1;
	}
	
	public final int getSectionDIdAt(int i)
	{
		return getSectionCId() + 1 + i;
	}
	
	public final int getSectionEIdAt(int i)
	{
		return getSectionIId() + 1 + i;
	}
	
	public final int getSectionFIdAt(int i)
	{
		return getSectionDIdAt(this.layout.inputCount()) + i;
	}
	
	public final int getSectionGId()
	{
		return getSectionFIdAt(layout.inputCount());
	}
	
	private int getSectionHId()
	{
		return getSectionGId() + 1 + 4;
	}
	
	public final int getSectionIId()
	{
		return getSectionHId() + this.layout.inputCount();
	}
}
