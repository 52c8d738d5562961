/*
 * Leaf template keyed by a numeric code. It matches values of tag class 0 with that tag number,
 * encodes by handing back the value's own fields, and decodes by creating a value for the code and
 * filling it from the fields.
 */
package blob.template;

import blob.codec2.ElementCodec;
import blob.codec2.Value;
import blob.devson.DevsonArray;
import blob.devson.DevsonException;

public final class Primitive extends Template
{
	private final int code;

	public Primitive(int code)
	{
		this.code = code;
	}

	@Override
	public final DevsonArray encode(Value input)
	{
		input.label = this.name;
		return input.toFields();
	}

	@Override
	protected final boolean matches(Value value)
	{
		return ( value.tagClass == 0 &&
				this.code == value.tagNumber );
	}

	@Override
	protected final Value decode(DevsonArray fields, ElementCodec codec, boolean forSequence)
	throws DevsonException
	{
		Value node = ElementCodec.createForTag(this.code);
		node.fromFields(fields);
		return node;
	}
}
