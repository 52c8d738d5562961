/*
 * Shows the channel-safes tab, which is a list of channels with a check per channel bound to that
 * channel's safe state. load runs the shared ShowPage load first and leaves the page if the
 * current scene has no menu provider. Otherwise it builds a ChannelSafesView from the provider's
 * bindings and activates it. The view gives each binding's control to a GroupListPanel, binds each
 * binding's state as the list's checks, and supplies per-row text as the panel's
 * SendValueProvider. unload disposes the view, so the next load builds a fresh one.
 */
package blob.act;

import blob.adapter2.DataAdapter;
import blob.base2.FormattedStringBinding;
import blob.base2.StringBoolConverter;
import blob.screen.DesktopScreen;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.tabpanel.LayoutPanel;
import blob.menu4.ControlBinding;
import blob.menu4.MenuProvider;
import blob.screen2.ScreenManager;
import blob.channels2.GroupListPanel;
import blob.channels2.SendValueProvider;
import blob.ui.tabs.TabItem;
import blob.track.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel safes manager
 *
 */
public final class ChannelSafesPage extends ShowPage {
	public ChannelSafesPage(DesktopScreen screen) {
		// Node id 59 matches the "Channel safes" tab that ShowPage.menuItems adds when the scene
		// has a menu provider.
		super(screen, 59);
	}

	private ChannelSafesView safesView;

	@Override
	public final void load() {
		layout.showWarning("Channel safes");
		super.load();

		// Nothing is built when the base load left no scene model to read.
		if (showModel == null) return;
		MenuProvider showSafes = showModel.getMenuProvider();
		if (showSafes == null) {
			layout.navigateBack();
			return;
		}

		// A new view is built on every load, and it keeps this same bindings array so adapterFor
		// can index it.
		safesView = new ChannelSafesView(layout, menuItems(), mixer, showSafes.getBindings());
		layout.activate(safesView);
	}

	@Override
	public final void unload() {
		if (safesView != null) {
			safesView.dispose();
			safesView = null;
		}
	}

	/**
	 * Channel safes list
	 */
	static final class ChannelSafesView extends LayoutPanel implements SendValueProvider {
		private final GroupListPanel channelList;
		private final ControlBinding[] channelSafes;

		public ChannelSafesView(ScreenManager screens, TabItem[] items, MixerBase<?> mixer, ControlBinding[] bindings) {
			super(screens, items);

			this.channelSafes = bindings;

			// Both collections are filled in step, so position i in controls and in states both
			// come from bindings[i].
			List controls = new ArrayList<>(bindings.length);
			Model[] states = new Model[bindings.length];

			for (int i = 0; i < bindings.length; i++) {
				ControlBinding b = bindings[i];
				controls.add(b.control);
				states[i] = b.state;
			}
			channelList = new GroupListPanel(screens, mixer, controls, this, false);
			addChild(channelList);
			channelList.bindChecks(states);
		}

		@Override
		public final void layoutBounds(float x, float y, float width, float height) {
			channelList.layout(x, y, width, height);
		}

		@Override
		public final DataAdapter adapterFor(Track track, int channelIndex) {
			// The index is used directly on the bindings array, so an index outside it throws
			// ArrayIndexOutOfBoundsException.
			Model<Boolean> state = channelSafes[channelIndex].state;
			// The row text is the track name, a newline, then a string the converter picks between
			// "Locked" and empty from the safe state.
			return new FormattedStringBinding("%s\n%s", track.config.nameValue, new StringBoolConverter(state, "Locked", ""));
		}
	}
}
