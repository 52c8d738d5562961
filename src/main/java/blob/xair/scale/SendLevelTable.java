/*
 * Supplies thirteen falling level values to the gain reduction table, as a new array on each call.
 */
package blob.xair.scale;

import blob.dynamics8.GainReductionTable;

public final class SendLevelTable extends GainReductionTable
{
	@Override
	public final float[] getLevels ()
	{
		return new float[] {
			1226.0f,
			1162.0f,
			1034.0f,
			906.0f,
			778.0f,
			650.0f,
			522.0f,
			394.0f,
			266.0f,
			10.0f,
			-246.0f,
			-502.0f,
			-1270.0f,
		};
	}
}
