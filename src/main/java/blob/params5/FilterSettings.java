/*
 * Derives the default filter type of an equalizer band from the order its curve reports for that
 * band.
 */
package blob.params5;

import blob.devson.annotation.FieldInfo;
import blob.equalizer4.Band;
import blob.equalizer4.CurveFunction;
import blob.mixer34.Node2;
import blob.server2.Route.Field2;

public class FilterSettings
{
	@FieldInfo
	@Field2("The default filter type used")
	public Integer defaultFilterType;
	
	public FilterSettings()
	{
	}
	
	public FilterSettings(final Node2 source)
	{
		// Anything other than a Band, or a band without a curve, leaves defaultFilterType null
		// rather than zero.
		if (source instanceof Band)
		{
			final Band z = (Band) source;
			final CurveFunction curve = z.getCurve();
			if (curve != null)
			{
				defaultFilterType = curve.getOrder(z, z.getIndex());
			}
		}
	}
}
