package blob.ui;

import blob.color.Color2;
import blob.color.HslColor;

/**
 * Finds the color among a set of points that is closest to a given color, weighting the
 * hsl hue and saturation differences above the plain color distance.
 */
public final class NearestPointFinder {

	/**
	 * Returns the index of the closest point, or 0 if there are none.
	 */
	public static int findNearest( final Color2[] points, final Color2 firstColorQueried ) {
		
		// Converted once outside the loop, since the query color is fixed.
		final HslColor firstHsl = HslColor.fromColor( firstColorQueried );
		
		int nearestIndex = 0;
		double nearestDist = Double.MAX_VALUE;
		for( int i = 0; i < points.length; ++i ) {

			final HslColor neuHueSatLum = HslColor.fromColor( points[ i ] );

			final double rgbDist = firstColorQueried.distanceTo( points[ i ] );
			final double hueDist = Math.abs( firstHsl.hue - neuHueSatLum.hue );
			final double satDist = Math.abs( firstHsl.saturation - neuHueSatLum.saturation );
			
			// Hue dominates; the plain color distance is weighted so low that it mostly breaks
			// ties.
			final double dist = hueDist * 0.8f + satDist * 0.2f + rgbDist * 0.0005f;
			
			// Strict less-than keeps the earliest index on ties; an empty array returns 0.
			if( dist < nearestDist ) { nearestIndex = i; nearestDist = dist; }
		}
		
		return nearestIndex;
	}
}
