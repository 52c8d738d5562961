package blob.shows;

import blob.adapter2.DataAdapter;
import blob.model3.Model;

/**
 * Holds two index models for a list: the current one (starting at -1 unless
 * given) and a second one starting at 0.
 */
public final class Selection
{
	/**
	 * The no-arg constructor starts this at -1, meaning nothing is selected.
	 */
	public final Model<Integer> current;
	public final Model<Integer> defaultValue = DataAdapter.of(0);
	
	public Selection()
	{
		this(DataAdapter.of(-1));
	}
	
	public Selection(Model<Integer> current)
	{
		this.current = current;
	}
}
