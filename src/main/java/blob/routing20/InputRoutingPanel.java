/*
 * Shows the input routing for source sourceId as a list of channel route entries, wrapped in
 * LockablePanel's LockedWidget with the session tabs. onShow closes the panel when the console has
 * no linker. Otherwise it builds the wrapper only if none exists, shows the selected tab's label
 * (or "Input") as the warning, rebuilds the route rows on every call, and lastly lets
 * LockablePanel push the lock state. The VS, Batch and Preset menu items all act on sourceId and
 * are added ahead of the lock items.
 */
package blob.routing20;

import blob.channeldialog.ChannelRoutingDialog;
import blob.mixer14.Channel;
import blob.controller.ScreenController;
import blob.popup.MessageDialog;
import blob.mixer14.Block;
import blob.icons.Icons;
import blob.inputdialogs.BatchRoutingDialog;
import blob.inputdialogs.SoundcheckDialog;
import blob.devson.JsonObject;
import blob.list.ListItem;
import blob.menu3.MenuItem;
import blob.mixer.EntryList;
import blob.mixer37.MixerBase;
import blob.routing17.Routable;
import blob.routing17.Item;
import blob.routing17.TrackList;
import blob.mixer.RoutingEntry;
import blob.mixerscreen.MixerScreen;
import blob.screen2.ScreenManager;
import blob.log3.Log;
import blob.tabpanel.LayoutPanel;
import blob.theme4.InputRoutingPresetScreen;
import blob.selection.ListSelectionView;
import blob.adu.RouteSelector;
import blob.screen.DesktopScreen;
import blob.mixer13.SignalGroupSink;
import blob.mixservice.MixService;
import blob.track.Track;
import blob.ui.tabs.TabItem;
import blob.ui.CheckedListener;
import blob.ui.VisibilityListener;
import blob.views.ChannelHeader;
import blob.widget2.Label;
import blob.vsc.VirtualSoundcheck;
import blob.scene5.Actor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class InputRoutingPanel
		extends LockablePanel<LockablePanel.LockedWidget<InputRoutingPanel.InputRoutingList>> {

	private int sourceId;

	public InputRoutingPanel(DesktopScreen screen) {
		super(screen, 29);
	}

	@Override
	public final void attach(JsonObject json) {
		super.attach(json);
		// When "srcId" is missing, the current sourceId is kept.
		sourceId = json.getInt("srcId", sourceId);
	}

	@Override
	public final void fillState(JsonObject json) {
		super.fillState(json);
		json.putInt("srcId", sourceId);
	}

	@Override
	public final void handleMenu(MenuItem menuItems) {
		menuItems.addItem(30, "VS", Icons.NONE, 0);
		menuItems.addItem(20, "Batch", Icons.NONE, 0);
		menuItems.addItem(10, "Preset", "folder", 0);
		super.handleMenu(menuItems);
	}

	@Override
	public final boolean onMenuItem(int itemIndex, Actor item) {
		// Ids 30, 20 and 10 are handled here; any other id goes to LockablePanel, which handles 5
		// and 0.
		if (itemIndex == 30) {
			// The virtual soundcheck is set up for the input routing this panel shows (sourceId).
			VirtualSoundcheck vsc = service.getConsole().getVirtualSoundcheck(service, //
					sourceId);
			// A null soundcheck for this mixer produces a Not available message instead of the
			// dialog.
			if (vsc != null) {
				new SoundcheckDialog(layout, vsc, service).show();
			} else {
				MessageDialog dlg = MessageDialog.create(layout, "Not available", //
						"Virtual Soundcheck mode not available for this mixer");
				dlg.show();
			}
			return true;
		} else if (itemIndex == 20) {
			new BatchRoutingDialog(layout, service, sourceId).show();
			return true;
		} else if (itemIndex == 10) {
			// An IOException while building the preset option or screen is logged, and the panel
			// stays open.
			try {
				InputRoutingPresetScreen.InputRoutingPresetOption source = //
						new InputRoutingPresetScreen.InputRoutingPresetOption(service, mixer, sourceId);
				new InputRoutingPresetScreen(layout, mixer, source).show();
			} catch (IOException e) {
				Log.log(layout, e.getMessage(), 0);
			}
			return true;
		}
		return super.onMenuItem(itemIndex, item);
	}

	@Override
	public final void onHide() {
		if (target != null) {
			target.dispose();
			target = null;
		}
	}

	/**
	 * Visibility and checked calls are forwarded straight to the list view.
	 */
	public final static class InputRoutingList extends LayoutPanel//
			implements CheckedListener, VisibilityListener {

		private final MixService track;
		private final int source;
		private final TrackList<Item> routes;
		private final ListSelectionView listView;

		public InputRoutingList(ScreenManager screenManager, MixService track, int source) {
			super(screenManager);

			this.source = source;
			this.track = track;
			// The route group is fetched once, here, for the given source.
			this.routes = track.getConsole().createLinker().getRouteGroup(source);

			listView = new ListSelectionView(screenManager, 0);
			listView.setTracks(routes);

			addChild(listView);

		}

		@Override
		public final void onVisibilityChanged(boolean enable) {
			listView.onVisibilityChanged(enable);
		}

		@Override
		public final void onChecked(boolean state) {
			listView.onChecked(state);
		}

		/**
		 * For each block and each routable track whose sources array has an entry at source, every
		 * Routable with a non-null primary index adds one RouteSelector to channels and one
		 * RoutingEntry to _ret.items, in the same order. The onSelected callback indexes
		 * _ret.items with the row number, so the two lists must stay aligned.
		 */
		public final void buildRoutes() {

			final EntryList _ret = new EntryList<>("", 0);

			// Every RouteSelector gets this one copy of routes, not the field itself.
			final TrackList _routes = routes.copy();
			final List _groups = track.getConsole().model.allChannels();
			final List channels = new ArrayList<>();
			for (Block group : (List<Block>) _groups) {
				for (Track _track : this.track.getConsole().channelsInBlock(group)) {
					if (!_track.isRoutable()) {
						continue;
					}
					final SignalGroupSink[] _segments = _track.config.sources;
					if (source >= _segments.length) {
						continue;
					}
					final Routable[] _routing = _segments[source].getGroups();
					final boolean _split = _routing.length > 1;
					int k = 0;
					for (Routable route : _routing) {
						if (route.getPrimaryIndex() == null) {
							continue;
						}
						channels.add(new RouteSelector(route, _routes, _track));
						final RoutingEntry _route = new RoutingEntry(0);
						_route.channel = _track;
						// A source with more than one group labels its kept groups L then R. k
						// counts only kept groups, so three kept groups give L, R, R, and if the
						// first group is skipped the second becomes L.
						if (_split) {
							_route.name += k > 0 ? " R" : " L";
							k++;
						}
						_ret.items.add(_route);
					}

				}
			}
			listView.setItems(channels);

			// For an entry with a channel, the row is a ChannelHeader inside a ListItem whose
			// click opens that channel's routing dialog. Otherwise it is a plain label showing the
			// entry's text.
			listView.onSelected((r, i) -> {
				final RoutingEntry _item = (RoutingEntry) _ret.items.get(i);
				if (_item.channel != null) {
					ChannelHeader header = new ChannelHeader(r);

					header.bind(_item);

					ListItem item = new ListItem<>(r, header, 0);
					item.onClick = x -> new ChannelRoutingDialog(r, _item.channel, this.track).show();

					return item;
				}

				Label channel = new Label(r, "");
				channel.setText(_item.getLabel());
				return channel;
			});

		}

		@Override
		protected final void layoutBounds(float x, float y, float width, float height) {
			listView.setBounds(x, y, width, height);
		}

	}

	@Override
	public final void onShow() {
		layout.showMessage("Input Routing");

		MixerBase mixer = service.getConsole();
		if (mixer.createLinker() == null) {
			layout.close();
			return;
		}

		// The wrapper and its tabs, built from lockState, are created only if none exists. onHide
		// disposes it, so the next show builds it again.
		if (target == null) {

			final List<TabItem> tabs = context.session.createTabs(mixer, service, lockState);
			target = new LockedWidget<InputRoutingList>(layout, //
					new InputRoutingList(layout, service, sourceId), //
					tabs.toArray(new TabItem[0]));

		}
		final TabItem tabInfo = target.getSelectedTab();
		if (tabInfo != null) {
			layout.showWarning(tabInfo.label);
		} else {
			layout.showWarning("Input");
		}
		((InputRoutingList) ((LockedWidget<?>) target).content).buildRoutes();
		layout.handleSelectionOf(target);

		// super.onShow comes last because it calls target.onVisibilityChanged, which needs target
		// to be set.
		super.onShow();
	}

}
