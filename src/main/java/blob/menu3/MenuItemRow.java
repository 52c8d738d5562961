/*
 * A popup menu row for one MenuItem, sized to rowWidthScale unit widths; changing the static scale
 * only affects rows built afterwards.
 */
package blob.menu3;

import blob.widgets.TextLabel;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;

public final class MenuItemRow extends TextLabel
{
	public static float rowWidthScale = 1.35f;

	public MenuItemRow(ScreenManager context, MenuItem item)
	{
		super(context, item.key, item.label);

		position.x = Metrics.unitWidth * rowWidthScale;
	}
}
