/*
 * Splits its bounds into a tab bar strip at the top and a content area that subclasses lay out in
 * layoutBounds.
 */
package blob.tabpanel;

import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.ui.tabs.ChoiceList;
import blob.ui.tabs.TabBar;
import blob.ui.tabs.TabItem;
import blob.scene5.Actor;
import blob.widget3.ActorPanel;

public abstract class LayoutPanel extends ActorPanel {
	protected final TabBar layout;

	public LayoutPanel(ScreenManager sr, TabItem[] items) {
		this(sr, new ChoiceList(sr, items));
	}

	public LayoutPanel(ScreenManager sr, TabBar choiceList) {
		super(sr);
		layout = choiceList;
		super.addChild(layout);
	}

	public LayoutPanel(ScreenManager sr) {
		this(sr, new TabItem[0]);
	}

	@Override
	public void onBoundsChanged() {
		if (layout.hasTabs()) {
			layout.setTabHeight(boundsWidth);
			// The strip height is the tab bar's gap size: with bounds y=0, height 500 and a gap
			// size of 40, the tabs get 0 to 40 and the content gets y=40, height 460.
			float h = layout.getGap().size;
			layout.layout(originX, originY, boundsWidth, h);
			layoutBounds(originX, originY + h, boundsWidth, boundsHeight - h);
		} else {
			layoutBounds(originX, originY, boundsWidth, boundsHeight);
		}
	}

	protected abstract void layoutBounds(float x, float y, float w, float h);

	/**
	 * Lays out a single content actor, added after the tab bar, in the area below the tabs.
	 */
	public static class WrappedPanel<T extends Actor> extends LayoutPanel {
		public final T content;

		public WrappedPanel(ScreenManager sr, T scrollablePane, TabItem[] items) {
			super(sr, items);
			content = scrollablePane;
			addChild(scrollablePane);
		}

		@Override
		protected final void layoutBounds(float x, float y, float w, float h) {
			// Offset down by one scale unit, and its height shrinks by the same amount.
			content.layout(x, y + Metrics.scale, w, h - Metrics.scale);
		}
	}
}
