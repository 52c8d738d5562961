/*
 * Picks one of several alternative templates for a value. Encoding emits a one-key map named by
 * the chosen alternative, and decoding finds that key and decodes with the matching alternative. A
 * choice with no numbered alternatives is flattened into a parent choice during optimize. A choice
 * with its own type key matches by that key and wraps its decoded result in a container carrying
 * that key.
 */
package blob.template;

import blob.codec2.ArrayValue;
import blob.codec2.ElementCodec;
import blob.codec2.Value;
import blob.devson.DevsonArray;
import blob.devson.DevsonException;
import blob.devson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class Choice extends Template
{
	private boolean hasTypedEntry = false;
	private boolean optimized = false;


	public final Choice addAlternative(Entry entry)
	{
		// Mode 1 makes isSequenced false for every alternative, so alternatives are never wrapped
		// through the owner's ordering.
		entry.mode = 1;

		this.entries.add(entry);
		if ( entry.typeKey != null )
			this.hasTypedEntry = true;

		return this;
	}

	@Override
	public final Template addEntry(Entry entry)
	{
		return addAlternative(entry);
	}

	@Override
	protected final boolean matches(Value value)
	{
		// With its own key, the choice matches only that tag; otherwise it matches any value one
		// of its alternatives accepts.
		if ( hasTypeCode() )
			return super.matches(value);
		else
		{
			for ( Entry entry : this.entries )
			{
				if ( entry.matches(value) )
					return true;
			}
			return false;
		}
	}

	@Override
	protected final void optimize()
	{
		if ( this.hasTypedEntry )
			return;
		if ( this.optimized )
			return;
		// The flag is set before walking the entries, so a cyclic graph stops when it reaches this
		// choice again.
		this.optimized = true;

		Iterator<Entry> it = this.entries.iterator();
		List<Entry> append = new ArrayList<>();

		while ( it.hasNext() )
		{
			Entry entry = it.next();
			entry.node.optimize();

			if ( entry.node instanceof Choice )
			{
				Choice node = (Choice) entry.node;
				if ( ! node.hasTypedEntry )
				{
					// The nested choice's alternatives replace it and go after the remaining
					// entries; for example, [element, qualifiedNode, qualifiedParameter] becomes
					// [qualifiedNode, qualifiedParameter, parameter, node, command].
					append.addAll(node.entries);
					it.remove();
				}
			}
		}

		this.entries.addAll(append);
	}


	// topic: _encode_
	@Override
	public final DevsonArray encode(Value value)
	throws DevsonException
	{
		// A keyed choice receives a container tagged with its own key; the alternative is chosen
		// by the inner value.
		if ( hasTypeCode() )
			value = value.unwrap();

		// Select entry
		Entry entry = selectEntry(value);
		if ( entry == null )
			throw new DevsonException();

		// Build fields
		DevsonArray fields = entry.node.encode(value);
		// Primitive.encode sets the label to its own name, usually null, so the entry name becomes
		// the map key.
		if ( value.label == null )
			value.label = entry.name;

		// Build map
		JsonObject map = new JsonObject();
		map.putValue(value.label, fields);

		DevsonArray arr = new DevsonArray();
		arr.add(map);
		return arr;
	}

	private Entry selectEntry(Value value)
	{
		// Simple lookup
		if ( value.tagClass == 2 )
		{
			for ( Entry entry : this.entries )
			{
				if ( entry.matches(value) )
					return entry;
			}
		}
		else
		{
			// Outside class 2, a numbered alternative is also accepted when its template matches
			// the value's tag.
			for ( Entry entry : this.entries )
			{
				if ( entry.matches(value) ||
						entry.node.matches(value) )
					return entry;
			}
		}

		// Case: Not found
		if ( value.tagClass != 2 )
		{

		}

		// Case: Not found
		return null;
	}
	// end: encode


	// topic: _decode_
	@Override
	protected final Value decode(DevsonArray fields, ElementCodec codec, boolean forSequence)
	throws DevsonException
	{
		// Exactly one field, holding a one-key map, is expected.
		if ( fields.size() != 1 )
			throw new DevsonException();
		JsonObject map = fields.getObject(0);

		for ( Map.Entry<String, DevsonArray> kv : map.entries.entrySet() )
		{
			List<Entry> found = findEntries(kv.getKey());
			if ( !found.isEmpty() )
			{
				// findEntries returns the path through nested choices, so the last item is the
				// alternative actually named by the key.
				Entry selected = found.get(found.size() - 1);

				Value value = selected.node.decode(kv.getValue(), codec, false);
				if ( hasTypeCode() )
				{
					ArrayValue node = new ArrayValue();
					node.label = selected.name;
					node.setTagInfo(this.typeKey);
					node.elements.add(value);
					return node;
				}
				else
				{
					value.label = selected.name;
					if ( selected.typeKey != null )
					{
						// In a sequenced context the tag goes on a new container; otherwise it is
						// placed on the value itself.
						if ( forSequence )
						{
							ArrayValue container = new ArrayValue();
							container.setTagInfo(selected.typeKey);
							container.elements.add(value);
							return container;
						}
						else
						{
							value.setTagInfo(selected.typeKey);
							return value;
						}
					}
					else
						return value;
				}
			}
		}

		throw new DevsonException();
	}
	// end: decode
}
