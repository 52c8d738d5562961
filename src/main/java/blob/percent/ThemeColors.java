/*
 * Holds the fader's colors as packed floats. Each color is read from the first item of its named
 * key in a theme's values and packed by Colors.pack. FaderView reloads these whenever its theme
 * object changes.
 */
package blob.percent;

public final class ThemeColors
{
	public float tickDarkColor, tickBrightColor, slotColor;

	public float touchOverlayColor, knobColor, knobLineColor;

	public float minMaxBarColor;

	public final void load(blob.dnscache.RecordCache.Values theme)
	{
		tickDarkColor=blob.color.Colors.pack(theme.getFirstItem("tick-dark-color"));
		tickBrightColor=blob.color.Colors.pack(theme.getFirstItem("tick-bright-color"));
		touchOverlayColor=blob.color.Colors.pack(theme.getFirstItem("touch-overlay-color"));
		knobColor=blob.color.Colors.pack(theme.getFirstItem("knob-color"));
		knobLineColor=blob.color.Colors.pack(theme.getFirstItem("knob-line-color"));
		slotColor=blob.color.Colors.pack(theme.getFirstItem("slot-color"));
		minMaxBarColor=blob.color.Colors.pack(theme.getFirstItem("min-max-bar-color"));
	}
}
