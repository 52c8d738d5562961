/*
 * A Structure whose decode builds a TaggedArrayValue instead of a plain ArrayValue.
 */
package blob.template;

import blob.codec2.ArrayValue;
import blob.codec2.TaggedArrayValue;

public final class Record extends Structure
{
	@Override
	protected final ArrayValue createNode()
	{
		return new TaggedArrayValue();
	}
}
