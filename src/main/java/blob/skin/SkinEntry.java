package blob.skin;

import blob.dnscache.RecordCache;
import blob.common.Named;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.util.Supplier;

/**
 * A skin element, i.e. a tuple of {id,title,description,group,key} for each skin element.
 */
public final class SkinEntry implements Named {
	/** tuple id */
	public final String id;
	/** title */
	public String title;
	/** description */
	public final String description;
	/** group used for grouping the element in the table */
	public final String kind;
	/** key matched by {@link SkinCatalog#bindById} */
	public final String key;
	/** Builds the widget of this element */
	protected Supplier.BiFunction<Actor, ScreenManager, RecordCache.Record> builder;


	public SkinEntry(String id, String label, String desc, String cat, String key)
	{
		this.id = id;
		this.title = label;
		this.description = desc;
		this.kind = cat;
		this.key = key;
	}

	/** Constructs the Widget associated with this skin element. */
	public final Actor build(ScreenManager screen, RecordCache.Record record)
	{
		// An element without a builder produces no widget instead of throwing.
		if (this.builder == null) return null;
		return this.builder.get(screen, record);
	}

	@Override public final String getName()
	{
		// The title is mutable, so the name shown can change after construction.
		return this.title;
	}
}
