/*
 * Linear scale mapping values 0.5 to 8 onto positions 0 to 1; raw and value are the same here.
 * Example: 4.25 gives (4.25 - 0.5) / 7.5 = 0.5.
 */
package blob.feedback;

import blob.format.Formats;
import blob.scale.BaseScale;

public final class SensitivityParam extends BaseScale
{
	public SensitivityParam() {
		super(0.01f);			
	}
		
	@Override
	public final float valueToFraction(float value) {
		return (value - 0.5f) / (8f - 0.5f);
	}    
		    	
	@Override
	public final float fractionToValue(float position) {
		return (position * (8f - 0.5f)) + 0.5f;
	}

	@Override
	public final String formatValue(float value) {
		return formatNumber(value);
	}
	
	@Override
	public final String formatNumber(float value) {
		// Takes a position and maps it to a value first, so 0.2 formats as 2.0; formatValue passes
		// through here too.
		value = (value * (8f - 0.5f)) + 0.5f;
		return Formats.formatDecimal(value, 1, false); 
	}

	@Override
	public final float fractionToRaw(float position) {
		return (position * (8f - 0.5f)) + 0.5f;
	}

	@Override
	public final float valueToPosition(float value) {
		return (value - 0.5f) / (8f - 0.5f);
	}
	
	@Override
	public final String getUnit() {
		return "Sensitivity";
	}

}
