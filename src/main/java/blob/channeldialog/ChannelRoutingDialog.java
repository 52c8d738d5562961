package blob.channeldialog;

import blob.abs.ColumnLayout;
import blob.abs.LinearLayout;
import blob.mixer13.SignalGroupSink;
import blob.mixer37.MixerBase;
import blob.mixservice.MixService;
import blob.popup.AbstractPopup;
import blob.routing17.ConsoleRouter;
import blob.routing17.Routable;
import blob.screen2.ScreenManager;
import blob.selectors.SignalPicker;
import blob.track.Track;
import blob.ui.Metrics;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup with one source picker per routed input of a channel, each offering the route group of
 * its input slot.
 */
public final class ChannelRoutingDialog extends AbstractPopup {

	private final List<SignalPicker> pickers = new ArrayList<>();

	public ChannelRoutingDialog(ScreenManager context, Track channel, MixService service) {
		super(context);
		setTitle(channel.getName().getValue());

		final MixerBase<?> mixer = service.getConsole();
		final ConsoleRouter linker = mixer.createLinker();
		final SignalGroupSink[] inputs = channel.config.sources;
		for (int slot = 0; slot < inputs.length; slot++) {
			for (Routable route : inputs[slot].getGroups()) {
				// As in the routing list, routes without a target have nothing to pick.
				if (route.getPrimaryIndex() == null) {
					continue;
				}
				final SignalPicker picker = new SignalPicker(context);
				picker.bindQuery(route, linker.getRouteGroup(slot), mixer);
				pickers.add(picker);
				addChild(picker);
			}
		}
	}

	@Override
	public final void layoutContent(float x, float y, float w, float h) {
		final LinearLayout column = new ColumnLayout(0, Metrics.gap);
		for (SignalPicker picker : pickers) {
			column.addChild(picker);
		}
		column.build().layout(x, y, w, h);
	}
}
