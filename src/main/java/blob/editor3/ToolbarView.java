/*
 * Sheet view that shows a page's items for the current orientation and takes its read-only setting
 * from the page.
 */
package blob.editor3;

import blob.page.GridMetrics;
import blob.page.Page;
import blob.page.SheetView;
import blob.screen2.ScreenManager;

public final class ToolbarView extends SheetView
{
	private final Page layout;
	private boolean lastState = false;
	
	public ToolbarView(ScreenManager mgr, Page formula)
	{
		super(mgr, new GridMetrics());
		this.layout = formula;
		this.locked = formula.settings.readonly;
	}
	
	/**
	 * Reloads the items when the layout state changes
	 */
	@Override
	public void onBoundsChanged()
	{
		boolean state = !layoutSelector().portrait;
		// Reloads on an orientation change or when nothing is loaded yet; landscape uses plane 2
		// and portrait uses plane 1.
		if (lastState != state || children.isEmpty())
		{
			int planeId = state ? 2 : 1;
			setDocument(layout.pickItems(planeId));
			lastState = state;
		}
		super.onBoundsChanged();
	}
}
