/*
 * Flattens the items of every track routed at an index for a mixer channel into one choice list of
 * RouteItems. If config.config is null or no route is created, the list stays empty. Since the
 * constructor is package-private, code outside this package gets instances through the provider,
 * which builds a fresh list on each getConverter call.
 */
package blob.ep;

import blob.scale.BaseScale;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.mixer37.MixerBase;
import blob.ek.ConverterProvider;
import blob.routing17.Item;
import blob.routing17.RouteItem;
import blob.routing17.RouteSelector;
import blob.routing17.Track;
import blob.routing17.TrackList;

import java.util.ArrayList;
import java.util.List;

/**
 * Signal sources for a mixer+channel.
 */
public final class SignalSourceList extends ChoiceScale {
	SignalSourceList(MixerBase<?> source, blob.track.Track config, int index) {
		super("Signal sources", new TextChoice[0]);

		RouteSelector route = null;
		if (config.config != null) {
			route = source.createRouteFor(config, index);
		}

		if (route == null) return;

		List<RouteItem> availables = new ArrayList<RouteItem>();
		TrackList<Item> callList =
		route.routesAt(index);

		// With visibleOnly set, only the groups returned by visibleGroups contribute items.
		if (config.route.visibleOnly) callList = callList.visibleGroups();

		int itemID = 0;

		for (Track<Item> layer: callList) {
			for (Item item: layer.children) {
				// Item numbers run on across tracks: two tracks with 2 and 3 items give 0 to 4.
				availables.add(new RouteItem(layer, item, itemID++));
			}
		}

		this.setChoices(availables.toArray(new RouteItem[0]));
	}

	public static final class SignalSourceListProvider implements ConverterProvider {
		private final MixerBase<?> source;
		private final blob.track.Track config;
		private final int index;

		/** Creates a new SignalSourceListProvider. */
		public SignalSourceListProvider(MixerBase<?> source, blob.track.Track config, int index) {
			super();

			this.source = source;
			this.config = config;
			this.index = index;
		}

		/* Creates a new blob.scale.BaseScale instance. */
		@Override
		public final BaseScale getConverter() {
			return new SignalSourceList(this.source, this.config, this.index);
		}
	}
}
