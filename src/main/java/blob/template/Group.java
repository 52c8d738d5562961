/*
 * Top-level set of templates. Encoding picks the first child whose matches accepts the value and
 * labels the value with that child's name. Decoding reads a one-key map and dispatches on the key
 * to the child of that name. Adding a child attaches it, which makes this group the owner whose
 * isOrdered entries consult.
 */
package blob.template;

import blob.codec2.ElementCodec;
import blob.codec2.Value;
import blob.devson.DevsonArray;
import blob.devson.DevsonException;
import blob.devson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Group extends Template
{
	public boolean isOrdered = false;
	public List<Template> children = new ArrayList<>();


// INITIALISE

	@Override
	public final void optimize()
	{
		for ( Template child : this.children )
			child.optimize();
	}

	public final void add(Template child)
	{
		// Attach leaves alone any template that already has an owner.
		child.attach(this);
		this.children.add(child);
	}


// ENCODE

	@Override
	public final DevsonArray encode(Value value)
	throws DevsonException
	{
		Template child = findChild(value);
		if ( child == null )
		{
			// With no matching child, null is returned instead of an exception.
			return null;
		}

		value.label = child.name;
		return child.encode(value);
	}

	public final JsonObject encodeMap(Value value)
	throws DevsonException
	{
		JsonObject map = new JsonObject();

		DevsonArray fields = encode(value);
		// encode sets value.label to the child's name, so the key must be read after encode.
		map.putValue(value.label, fields);

		return map;
	}


// DECODE

	public final Value decodeMap(JsonObject map, ElementCodec codec)
	throws DevsonException
	{
		// Maps with zero keys or several keys are rejected.
		if ( map.size() != 1 )
			throw new DevsonException();

		for ( Map.Entry<String, DevsonArray> kv : map )
		{
			String name = kv.getKey();

			for ( Template child : this.children )
			{
				if ( child.name.equals(name) )
					return child.decode(kv.getValue(), codec, false);
			}
		}

		return null;
	}


// HELPER

	private Template findChild(Value value)
	{
		for ( Template child : this.children )
		{
			if ( child.matches(value) )
				return child;
		}
		return null;
	}
}
