/*
 * A Container variant that places its strips and legend inside a scroll pane. When expanded, the
 * parent layout fits every strip into the bounds. When collapsed, each visible strip gets the
 * fixed width Metrics.step, so with a step of 30 the strips sit at 0, 30 and 60 from the origin
 * and can run past the bounds into the scroll area.
 */
package blob.chart;

import blob.scene5.Actor;
import blob.scroll.ScrollPaneX;
import blob.percent.FaderView;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;

public final class Expandable extends Container
{
	private final ScrollPaneX scrollPane;
	private boolean expanded;

	public Expandable(ScreenManager screenManager)
	{
		super(screenManager);
		scrollPane = new ScrollPaneX(screenManager);
		addChild(scrollPane);
		scrollPane.addChild(legend);
	}

	public final void setExpanded(boolean value)
	{
		expanded = value;
		
		if (boundsWidth > 0)
		{
			onBoundsChanged();
		}
	}

	@Override
	protected final void fillItems(FaderView strip)
	{
		scrollPane.addChild(strip);
	}

	@Override
	public final void onBoundsChanged()
	{
		if (expanded)
		{
			super.onBoundsChanged();
			scrollPane.layout(originX, originY, boundsWidth, boundsHeight);

			return;
		}

		float size = Metrics.step;
		float x = originX;

		for (Actor strip : pool.items)
		{
			Actor item = strip;

			if (item.isVisible())
			{
				item.layout(x, originY, size, boundsHeight);
				x += size;
			}
		}

		legend.layout(
		originX,
		originY,
		size * count,
		boundsHeight
		);

		scrollPane.layout(originX,
		originY,
		boundsWidth,
		boundsHeight
		);
	}
}
