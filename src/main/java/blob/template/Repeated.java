/*
 * Structure with a single entry used for every element. Encoding emits an array of one-key maps,
 * one per element, and decoding turns each map back into an element through that entry.
 */
package blob.template;

import blob.codec2.ArrayValue;
import blob.codec2.ElementCodec;
import blob.codec2.Value;
import blob.devson.DevsonArray;
import blob.devson.DevsonException;
import blob.devson.JsonObject;

public final class Repeated extends Structure
{
	public Repeated(Entry entry)
	{
		addEntry(entry);
	}


	@Override
	public final DevsonArray encode(Value input)
	throws DevsonException
	{
		if ( !(input instanceof ArrayValue) )
			throw new DevsonException();
		ArrayValue node = (ArrayValue) input;

		DevsonArray arr = new DevsonArray();

		for ( Value item : node.elements )
		{
			DevsonArray child = encodeChild(item);
			// Only the first map from the child's result is kept, since Choice.encode returns
			// exactly one map.
			arr.add(child.getObject(0));
		}

		return arr;
	}

	@Override
	protected final Value decode(DevsonArray fields, ElementCodec codec, boolean forSequence)
	throws DevsonException
	{
		ArrayValue root = new ArrayValue();
		root.label = this.name;
		root.setTagInfo(this.typeKey);

		Entry entry = this.entries.get(0);

		for ( int i = 0; i < fields.size(); i++ )
		{
			JsonObject map = fields.getObject(i);
			// Each map is rewrapped as a one-item array because decodeEntry expects the field
			// layout of a single value.
			DevsonArray elem = new DevsonArray();
			elem.add(map);

			Value child = decodeEntry(entry, elem, codec);
			root.elements.add(child);
		}

		return root;
	}


	@Override
	public final Entry findEntry(Value item)
	{
		return this.entries.get(0);
	}
}
