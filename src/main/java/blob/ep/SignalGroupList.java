/*
 * Lists the tracks routed at an index for a mixer channel as choices. Each track becomes a
 * TextChoice carrying a running item number and the track's own id. The provider stores its
 * arguments and builds a new list on each getConverter call, so each list reflects the route at
 * the time of that call.
 */
package blob.ep;

import blob.scale.BaseScale;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.mixer37.MixerBase;
import blob.ek.ConverterProvider;
import blob.routing17.RouteSelector;
import blob.routing17.Track;
import blob.routing17.TrackList;

import java.util.ArrayList;
import java.util.List;

public final class SignalGroupList extends ChoiceScale {
	/** Creates a new list of the signal groups for a mixer+channel. */
	public SignalGroupList(MixerBase<?> source, blob.track.Track config, int index) {
		super("Signal groups", new TextChoice[0]);
		// Both early returns leave the empty choice array passed to super.
		if (config.config == null) return;

		RouteSelector route;
		if ((route = source.createRouteFor(config, index)) == null) return;

		List<TextChoice> availables = new ArrayList<TextChoice>();
		int itemID = 0;

		TrackList<?> callList = route.routesAt(index);
		for (Track layer: callList) {
			// itemID counts 0, 1, 2 in iteration order, while layer.id is kept separately.
			availables.add(new TextChoice(layer.name, itemID++, layer.id));
		}

		this.setChoices(availables.toArray(new TextChoice[0]));
	}

	public static final class SignalGroupListProvider implements ConverterProvider {
		private final MixerBase<?> source;
		private final blob.track.Track config;
		private final int index;

		/** Creates a new SignalGroupListProvider. */
		public SignalGroupListProvider(MixerBase<?> source, blob.track.Track config, int index) {
			super();

			this.source = source;
			this.config = config;
			this.index = index;
		}

		/* Creates a new blob.scale.BaseScale instance. */
		@Override
		public final BaseScale getConverter() {
			return new SignalGroupList(this.source, this.config, this.index);
		}
	}
}
