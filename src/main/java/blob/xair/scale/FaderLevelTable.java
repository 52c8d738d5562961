/*
 * Supplies a fixed, falling series of thirteen level values to the gain reduction table, as a new
 * array on each call.
 */
package blob.xair.scale;

import blob.dynamics8.GainReductionTable;

public final class FaderLevelTable extends GainReductionTable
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
			419.59998f,
			317.2f,
			214.80005f,
			189.19995f,
			112.400024f,
			35.599976f,
		};
	}
}
