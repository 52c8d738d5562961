/*
 * Shared base for the show tabs. load takes the mixer's channelDsp as the show engine and
 * navigates back if there is none. Otherwise it stores the engine's current scene and defaults and
 * shows the scene's plural name as the message. Subclasses call super.load and then read show,
 * showModel and cueListFeature.
 */
package blob.act;

import blob.factory6.BaseComponent;
import blob.kt.CueSink;
import blob.screen.DesktopScreen;
import blob.scene2.SceneController;
import blob.scene2.SceneNavigator;
import blob.ui.tabs.TabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Show-related actions Abstract controller
 *
 */
public abstract class ShowPage extends BaseComponent {
	protected SceneNavigator show;
	protected SceneController showModel;
	protected CueSink cueListFeature;

	public ShowPage(DesktopScreen screen, int nodeId) {
		super(screen, nodeId);
	}

	@Override
	public void load() {
		show = mixer.channelDsp;
		if (show == null) {
			layout.navigateBack();
			return;
		}

		showModel = show.getCurrentScene();
		cueListFeature = show.getDefaults();

		layout.showMessage(showModel.getPluralName());
	}

	protected final TabItem[] menuItems() {
		List<TabItem> list = new ArrayList<>();
		list.add(new TabItem(57, showModel.getPluralName()));
		if (cueListFeature != null && cueListFeature.isEnabled()) list.add(new TabItem(79, "Cue List Editor"));
		if (showModel.getMenuProvider() != null) {
			list.add(new TabItem(58, "Param safes"));
			list.add(new TabItem(59, "Channel safes"));
		}
		// A lone tab is dropped: with only the scene tab, for example no enabled cue-list feature
		// and no menu provider, the result is an empty array.
		return list.size() == 1 ? new TabItem[0] : list.toArray(new TabItem[list.size()]);
	}
}
