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
import blob.mixer.Route;
import blob.mixer.RouteMap;
import blob.mixer.RoutingEntry;
import blob.mixerscreen.MixerScreen;
import blob.screen2.ScreenManager;
import blob.log3.Log;
import blob.tabpanel.LayoutPanel;
import blob.presets.InputPresetDialog;
import blob.routinglist.RoutingListView;
import blob.routingmodel.ChannelRoute;
import blob.screen.DesktopScreen;
import blob.segments.Segment;
import blob.session.MixerSession;
import blob.ui.tabs.TabItem;
import blob.soundcraft.CompositeView;
import blob.soundcraft.Locked;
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
		if (itemIndex == 30) {
			// The cast assumes this panel is only hosted on a MixerScreen.
			VirtualSoundcheck vsc = service.getConsole().getVirtualSoundcheck(service, //
					((MixerScreen) layout).soundcheckSetup);
			// A null result means the mixer offers no virtual soundcheck, so the user gets an
			// alert instead.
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
			try {
				InputPresetDialog.Source source = //
						new InputPresetDialog.Source(layout, service, sourceId);
				new InputPresetDialog(layout, service, source).show();
			} catch (IOException e) {
				// A failed preset source is reported but still counts as handled, so the menu
				// event does not fall through.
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

	public final static class InputRoutingList extends LayoutPanel//
			implements CompositeView, Locked {

		private final MixerSession<?> track;
		private final int source;
		private final RouteMap<RoutingEntry> routes;
		private final RoutingListView listView;

		public InputRoutingList(ScreenManager screenManager, MixerSession<?> track, int source) {
			super(screenManager);

			this.source = source;
			this.track = track;
			// The route map is fetched once here; buildRoutes works on a copy of it so the list
			// holds its own snapshot.
			this.routes = track.getMixer().getInputRoutes(source);

			listView = new RoutingListView(screenManager, 0);
			listView.setRoutes(routes);

			addChild(listView);

		}

		@Override
		public final void setLocked(boolean enable) {
			listView.setLocked(enable);
		}

		@Override
		public final void setEditing(boolean state) {
			listView.setEditing(state);
		}

		/**
		 * Rebuilds the visible rows from every routable channel in every group; call again after
		 * channels or routes change.
		 */
		public final void buildRoutes() {

			final EntryList _ret = new EntryList<>("", 0);

			final RouteMap _routes = routes.copy();
			final List _groups = track.groups.list();
			final List channels = new ArrayList<>();
			for (Block group : (List<Block>) _groups) {
				for (Channel _track : this.track.channelsOf(group)) {
					if (!_track.isRoutable()) {
						continue;
					}
					final Segment[] _segments = _track.definition.segments;
					// Channels with fewer segments than the source index have no routing for this
					// source and are skipped.
					if (source >= _segments.length) {
						continue;
					}
					final Route[] _routing = _segments[source].getRoutes();
					// More than one route from a segment is treated as a stereo pair: the first
					// gets an L suffix, later ones R.
					final boolean _split = _routing.length > 1;
					int k = 0;
					for (Route route : _routing) {
						// Routes without a target add no row, and they also do not advance k, so
						// the L/R suffix counts only targeted routes.
						if (route.getTarget() == null) {
							continue;
						}
						// Channel routes and entries are added in step, so index i in the cell
						// factory refers to the same route in both lists.
						channels.add(new ChannelRoute(route, _routes, _track));
						final RoutingEntry _route = new RoutingEntry(0);
						_route.channel = _track;
						if (_split) {
							_route.name += k > 0 ? " R" : " L";
							k++;
						}
						_ret.items.add(_route);
					}

				}
			}
			listView.setChannels(channels);

			listView.setCellFactory((r, i) -> {
				final RoutingEntry _item = (RoutingEntry) _ret.items.get(i);
				// Entries without a channel render as plain labels instead of clickable headers.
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
			listView.setBounds(originX, originY, boundsWidth, boundsHeight);
		}

	}

	@Override
	public final void onShow() {
		layout.showMessage("Input Routing");

		MixerBase mixer = service.getConsole();
		if (mixer == null) {
			layout.close();
			return;
		}

		// The widget and its tabs are created once per show cycle; onHide disposes it so a later
		// show starts fresh.
		if (target == null) {

			final List<TabItem> tabs = ((ScreenController) context).session.createTabs(mixer, service, lockState);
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

		// Called last because the base class applies the lock state to target, which must exist by
		// then.
		super.onShow();
	}

}
