/*
 * Channel button codes for the channel and the layer, defaulting to 1 and 2.
 */
package blob.strip3;

import blob.devson.annotation.FieldInfo;

public final class LabelCodes
{
	@FieldInfo(label="c")
	public int channelCode = 1;
	@FieldInfo(label="lc")
	public int layerCode = 2;
}
