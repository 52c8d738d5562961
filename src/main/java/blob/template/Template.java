/*
 * Base of the template tree. Each template has a name, an ordered list of named entries pointing
 * to child templates, a type key and an owning group. An entry may carry its own key, class 2 with
 * a given number, which then decides matching instead of the child template. Graphs can be cyclic,
 * so attach stops at templates that already have an owner.
 */
package blob.template;

import blob.codec2.ElementCodec;
import blob.codec2.Value;
import blob.devson.DevsonArray;
import blob.devson.DevsonException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class Template
{
	public String name;
	public List<Entry> entries = new ArrayList<>();

	public final TypeKey typeKey = new TypeKey();
	public int mode = 0;

	Group owner;


	public static final class Entry
	{
		public String name;
		public Template node;
		public TypeKey typeKey;
		public int mode = 0;

		public Entry(String name, Template node)
		{
			this.name = name;
			this.node = node;
		}

		/**
		 * The number becomes a class 2 key, compared against a value's tag class and tag number.
		 */
		public Entry(String name, Template node, int number)
		{
			this.name = name;
			this.node = node;

			this.typeKey = new TypeKey();
			this.typeKey.type = 2;
			this.typeKey.index = number;
		}

		public final boolean matches(Value value)
		{
			// An entry without a key defers to its template's own matching.
			if ( this.typeKey == null )
				return this.node.matches(value);
			else
			if ( this.typeKey.type == value.tagClass &&
					this.typeKey.index == value.tagNumber )
				return true;
			return false;
		}

		public final boolean isSequenced()
		{
			// Mode 0 follows the owner group's isOrdered and needs the node to be attached; mode 2
			// is always sequenced, and any other mode never is.
			if ( this.mode == 0 )
				return this.node.owner.isOrdered;
			else if ( this.mode == 2 )
				return true;
			return false;
		}
	}


	public Template addEntry(Entry entry)
	{
		this.entries.add(entry);
		// Once the template is attached, new entries join the same owner immediately.
		if ( this.owner != null )
			entry.node.attach(this.owner);
		return this;
	}

	protected boolean matches(Value value)
	{
		if ( this.typeKey.type == value.tagClass &&
				this.typeKey.index == value.tagNumber )
			return true;
		return false;
	}

	protected final boolean hasTypeCode()
	{
		// A type of -1, the TypeKey default, means no key.
		return this.typeKey.type != -1;
	}

	protected void optimize()
	{
		for ( Entry e : this.entries )
			e.node.optimize();
	}

	public final void attach(Group owner)
	{
		// Returning when an owner exists ends recursion on cycles and keeps the first owner.
		if ( this.owner != null )
			return;
		this.owner = owner;
		for ( Entry e : this.entries )
			e.node.attach(owner);
	}


	public abstract DevsonArray encode(Value value)
	throws DevsonException;

	protected Value decode(DevsonArray fields, ElementCodec codec, boolean forSequence)
	throws DevsonException
	{
		return null;
	}

	protected final List<Entry> findEntries(String name)
	{
		List<Entry> nodes = new ArrayList<>();

		for ( Entry entry : this.entries )
		{
			if ( entry.name.equals(name) )
				return Collections.singletonList(entry);
			else
			if ( entry.node instanceof Choice )
			{
				// A name found inside a nested choice yields the outer entry followed by the
				// nested path; a direct match yields one entry, and no match yields an empty list.
				List<Entry> nests = entry.node.findEntries(name);
				if ( !nests.isEmpty() )
				{
					nodes.add(entry);
					nodes.addAll(nests);
					return nodes;
				}
			}
		}

		return nodes;
	}
}
