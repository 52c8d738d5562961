/*
 * Combines a settings group panel with a tab list that does not scroll, and sends every later
 * addChild into the settings group panel instead of onto this panel.
 */
package blob.pages4;

import blob.element.LayoutItem;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.LinearLayout;
import blob.settings5.SettingsGroup;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.ui.tabs.ChoiceList;
import blob.ui.tabs.TabItem;
import blob.widget3.ActorPanel;

public abstract class ScrollablePanel extends ActorPanel {
	protected final ChoiceList layout;
	protected final SettingsGroupPanel scrollPane;

	public ScrollablePanel(ScreenManager sr, TabItem[] items) {
		this(sr, items, new SettingsGroup());
	}

	public ScrollablePanel(ScreenManager sr, TabItem[] items, SettingsGroup scrollGroup) {
		super(sr);
		scrollPane = new SettingsGroupPanel(sr, scrollGroup);
		layout = new ChoiceList(sr, items);
		layout.disableScrolling();
		// super.addChild is needed here because the overridden addChild would put these two into
		// the scroll pane.
		super.addChild(layout);
		super.addChild(scrollPane);
	}

	@Override
	public final void addChild(Actor actor) {
		scrollPane.addChild(actor);
	}

	@Override
	public void onBoundsChanged() {
		// With tabs, the tab list sits in a column docked on the left and createScene fills the
		// center; without tabs, the scene takes the full bounds.
		if (layout.hasTabs()) {
			DockLayout row = new DockLayout(Metrics.gap);
			LinearLayout column = new ColumnLayout(0, Metrics.gap);
			column.addChild(layout);
			row.setLeft(column.build());
			row.center = createScene();
			row.build().layout(originX, originY, boundsWidth, boundsHeight);
		} else {
			createScene().layout(originX, originY, boundsWidth, boundsHeight);
		}
	}

	@Override
	public LayoutItem createScene() {
		return scrollPane;
	}
}
