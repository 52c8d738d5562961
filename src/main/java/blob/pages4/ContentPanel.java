/*
 * Places a tab list built from ActorFactory items above a caller-supplied content actor, which
 * stays reachable through the public content field.
 */
package blob.pages4;

import blob.abs.DockLayout;
import blob.scene5.Actor;
import blob.factory6.ActorFactory;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.ui.tabs.ChoiceList;
import blob.ui.tabs.TabItem;
import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;

public final class ContentPanel<T extends Actor> extends ActorPanel {
	private final ChoiceList layout;
	public final T content;

	public ContentPanel(ScreenManager sr, T scrollPane) {
		super(sr);
		ActorFactory factory = new AssetRefs(sr).atlas.session.mixerConfig;
		TabItem[] items = ActorFactory.createItems();
		layout = new ChoiceList(sr, items);
		addChild(layout);
		addChild(scrollPane);
		content = scrollPane;
	}

	@Override
	public final void onBoundsChanged() {
		DockLayout row = new DockLayout(Metrics.gap);
		// The tab list is docked at the top and gets the panel width as its tab height argument;
		// the content fills the remaining center area.
		layout.setTabHeight(boundsWidth);
		row.setTop(layout);
		row.center = content;
		row.build().layout(originX, originY, boundsWidth, boundsHeight);
	}
}
