/*
 * Mirrors the first band of a pre-filter on a toggle button. The button is hidden when there is no
 * pre-filter or no band; otherwise its visibility follows the band's enabled flag and its state is
 * set from the band's active value.
 */
package blob.chart;

import blob.buttons.ToggleButton;
import blob.equalizer4.Band;
import blob.mixer13.PreFilter;

public final class Binder
{
	public static void bind(ToggleButton toggleButton, PreFilter movingAverage)
	{
		if (movingAverage == null)
		{
			toggleButton.setVisible(false);
			return;
		}

		bindFirst(toggleButton, movingAverage.filters);
	}

	private static void bindFirst(ToggleButton toggleButton, Band[] bands)
	{
		if (0 >= bands.length)
		{
			toggleButton.setVisible(false);
			return;
		}

		Band band = bands[0];
		toggleButton.setVisible(band.getEnabled());
		toggleButton.setStateValue(band.getActive());
	}
}
