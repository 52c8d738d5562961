package blob.inputdialogs;

import blob.abs.DockLayout;
import blob.adapter2.DataAdapter;
import blob.atlas.PathPrefix;
import blob.channels2.GroupListPanel;
import blob.errors.RoutingException;
import blob.menu3.MenuItem;
import blob.mixer14.Channel;
import blob.mixer37.MixerBase;
import blob.mixservice.MixService;
import blob.model3.Model;
import blob.popup.AbstractPopup;
import blob.popup.MessageDialog;
import blob.routeplan.ChannelRouter;
import blob.routeplan.RouteController;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.selectors.SignalPicker;
import blob.track.Track;
import blob.ui.Metrics;

import java.util.ArrayList;
import java.util.List;

/**
 * Batch input routing popup: routes the checked channels, in order, to consecutive sources of one
 * input slot, starting at the picked source (the same plan the virtual soundcheck applies).
 */
public final class BatchRoutingDialog extends AbstractPopup {

	private final int source;
	private final List<Track> channels = new ArrayList<>();
	private final List<Model<Boolean>> checked = new ArrayList<>();
	private final ChannelRouter router;
	private final RouteController controller;
	private final SignalPicker start;
	private final GroupListPanel channelList;

	@SuppressWarnings("unchecked")
	public BatchRoutingDialog(ScreenManager context, MixService service, int source) {
		super(context);
		this.source = source;
		setTitle("Batch Routing");

		final MixerBase<?> mixer = service.getConsole();
		final Channel[] processors = mixer.model.allChannels().toArray(new Channel[0]);
		// channels and checked are filled together, so index i refers to the same track in both.
		for (Channel c : processors) {
			for (Track t : mixer.channelsInBlock(c)) {
				checked.add(DataAdapter.of(false));
				channels.add(t);
			}
		}

		router = new ChannelRouter(mixer, processors, mixer.createLinker().getRouteGroup(source));
		// The controller starts at the first node of the first group, so it needs at least one.
		controller = router.groups.isEmpty() ? null : new RouteController(router);

		start = new SignalPicker(context);
		if (controller != null) {
			start.bindQuery(controller.routeKey, router.groups, mixer);
		} else {
			start.setVisible(false);
		}
		addChild(start);

		channelList = new GroupListPanel(context, mixer, channels, false);
		channelList.bindChecks(checked.toArray(new Model[0]));
		addChild(channelList);
	}

	@Override
	public final void fillMenu(MenuItem menu) {
		menu.addItem(0, "Apply", PathPrefix.PREFIX, 0);
	}

	@Override
	public final void menuItemSelected(int id, Actor src) {
		if (id == 0) {
			apply();
		}
	}

	private void apply() {
		try {
			if (controller == null) {
				throw new RoutingException("No sources to route");
			}
			router.assigned.clear();
			// Unchecked channels are marked as assigned so the router leaves them alone; the
			// checked ones give the range of route indexes.
			int min = -1, max = -1;
			for (int i = 0; i < checked.size(); i++) {
				final Track t = channels.get(i);
				if (!checked.get(i).getValue()) {
					router.assigned.add(t);
				} else {
					if (min == -1) {
						min = t.route.index;
					}
					max = t.route.index;
				}
			}
			if (min == -1) {
				throw new RoutingException("No channels selected");
			}
			controller.channelOffset.setValue(min, this);
			controller.channelCount.setValue(max, this);
			router.applyRouting(controller, source);
		} catch (RoutingException e) {
			MessageDialog.createError(screenMgr, "Batch Routing", e.getMessage()).show();
		}
	}

	@Override
	public final void layoutContent(float x, float y, float w, float h) {
		final DockLayout main = new DockLayout(Metrics.gap);
		main.setTop(start);
		main.center = channelList;
		main.layout(x, y, w, h);
	}
}
