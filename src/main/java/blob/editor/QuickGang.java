/*
 * Popup that loads a ChannelLinkEditor from the primary gang's config of the project screen's
 * backup and from the console root's children, with help text on top and an Apply button below.
 * Apply does not read the editor here: it sets the backup's wanted flag to true with this popup as
 * source and then closes. Menu id 17, Reset, calls resetAll on the editor's channel list; any
 * other id goes to the base popup.
 */
package blob.editor;

import blob.widget3.AssetRefs;
import blob.buttons.ActionButton;
import blob.console6.ConsoleNode;
import blob.gang.Gang;
import blob.widget2.Label;
import blob.abs.DockLayout;
import blob.channellink.ChannelLinkPage;
import blob.menu3.MenuItem;
import blob.mixer37.MixerBase;
import blob.popup.AbstractPopup;
import blob.afs.ProjectScreen;
import blob.screen2.ScreenManager;
import blob.scene5.Actor;
import blob.ui.ClickListener;
import blob.ui.Metrics;

public final class QuickGang extends AbstractPopup implements ClickListener {
	private final ProjectScreen host;
	private final ChannelLinkPage.ChannelLinkEditor state;

	private final ActionButton applyButton = new ActionButton(screenMgr, "Apply", -1);
	private final Label helpText;

	public QuickGang(ScreenManager c1) {
		super(c1);

		host = new AssetRefs(c1).sounds;
		MixerBase<?> mb = host.console;
		setTitle("Quick-Gang");
		helpText = new Label(c1,
				"Links channel parameters together (relative). Allows quick adjustments of similar channels.",
				1);

		Gang cg = host.backup.primary;
		ConsoleNode def = ConsoleNode.findRoot();
		state = new ChannelLinkPage.ChannelLinkEditor(c1, mb);
		// The editor starts from the gang's config and the console node root's children.
		state.loadConfig(cg.config, def.children);

		applyButton.clickListener = this;
		addChild(state);
		addChild(applyButton);
		addChild(helpText);
	}

	@Override
	public final void fillMenu(MenuItem h) {
		h.addItem(17, "Reset", "undo", 0);
	}

	@Override
	public final void menuItemSelected(int id, Actor src) {
		if (id == 17) {
			state.channelList.resetAll();
		} else {
			super.menuItemSelected(id, src);
		}
	}

	@Override
	public final float contentWidthFor(float w) {
		// 80 percent of the available width here and of the screen height below.
		return w * 0.8f;
	}

	@Override
	public final float contentHeightFor(float scrX, float scrY) {
		return scrY * 0.8f;
	}

	@Override
	public final void layoutContent(float x, float y, float w, float h) {
		DockLayout dock = new DockLayout(Metrics.gap);
		dock.setTop(helpText);
		dock.center = state;
		dock.setBottom(applyButton);
		dock.build().layout(x, y, w, h);
	}

	@Override
	public final void onClick(int mx) {
		host.backup.wanted.setValue(true, this);
		dismiss();
	}
}
