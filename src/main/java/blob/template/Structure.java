/*
 * Encodes an ArrayValue as one map keyed by each element's label, and decodes such a map back into
 * an ArrayValue by looking up every entry name. Each element is matched to an entry by tag.
 * Sequenced entries unwrap values on encode and wrap them on decode in a container tagged with the
 * entry's key.
 */
package blob.template;

import blob.codec2.ArrayValue;
import blob.codec2.ElementCodec;
import blob.codec2.Value;
import blob.devson.DevsonArray;
import blob.devson.DevsonException;
import blob.devson.JsonObject;

public class Structure extends Template
{
	@Override
	public DevsonArray encode(Value input)
	throws DevsonException
	{
		if ( !(input instanceof ArrayValue) )
			throw new DevsonException();
		ArrayValue node = (ArrayValue) input;
		JsonObject map = new JsonObject();

		for ( Value item : node.elements )
		{
			DevsonArray fields = encodeChild(item);
			map.putValue(item.label, fields);
		}

		DevsonArray arr = new DevsonArray();
		arr.add(map);

		return arr;
	}

	protected final DevsonArray encodeChild(Value item)
	throws DevsonException
	{
		Entry entry = findEntry(item);
		if ( entry == null )
			throw new DevsonException();

		if ( entry.isSequenced() )
		{
			// The label goes on the outer item before unwrapping, because encode keys the map with
			// the caller's item.
			item.label = entry.name;
			item = item.unwrap();
		}

		DevsonArray fields = entry.node.encode(item);
		if ( item.label == null )
			item.label = entry.name;
		return fields;
	}

	@Override
	protected Value decode(DevsonArray fields, ElementCodec codec, boolean forSequence)
	throws DevsonException
	{
		ArrayValue root = createNode();
		root.label = this.name;
		if ( hasTypeCode() )
			root.setTagInfo(this.typeKey);

		JsonObject map = fields.getObject(0);

		for ( Entry entry : this.entries )
		{
			DevsonArray elem = map.getValue(entry.name);
			// Absent keys are skipped, so decoded elements follow entry order and omit missing
			// fields.
			if ( elem == null )
				continue;

			Value child = decodeEntry(entry, elem, codec);
			root.elements.add(child);
		}

		return root;
	}

	static Value decodeEntry(Entry entry, DevsonArray fields, ElementCodec codec)
	throws DevsonException
	{
		Value child = entry.node.decode(fields, codec, entry.isSequenced());

		// This mirrors the encode unwrap: for example, the value field numbered 2 is decoded
		// inside a container tagged class 2, number 2.
		if ( entry.isSequenced() && entry.typeKey != null )
		{
			ArrayValue node = new ArrayValue();
			node.setTagInfo(entry.typeKey);
			node.elements.add(child);
			child = node;
		}

		child.label = entry.name;
		return child;
	}

	public Entry findEntry(Value item)
	{
		for ( Entry entry : this.entries )
		{
			if ( entry.matches(item) )
				return entry;
		}
		return null;
	}

	protected ArrayValue createNode()
	{
		return new ArrayValue();
	}
}
