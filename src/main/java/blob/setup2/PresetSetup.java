/*
 * Builds a delay setting whose choices are every track in the input, aux, group and monitors
 * channel ranges. Changes to an IntPref are passed into the adapter. Adapter changes that carry a
 * sender are written to a parameter-store bus as value << 8 | 1.
 */
package blob.setup2;

import blob.adapter2.DataAdapter;
import blob.app.Application;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mixer14.Channel;
import blob.latency.DelayControl;
import blob.params.ParamCodes;
import blob.paths.EventRouter;
import blob.prefs.IntPref;
import blob.routing17.Item;
import blob.track.Track;

public final class PresetSetup extends DelayControl {
	private final Model<Integer> valueBus;

	public PresetSetup(Application app) {
		super(app, 62);
		DataAdapter adapter = DataAdapter.ofNumberStoreConverter(null, null, Integer.valueOf(0), null, Item.fromGroup(buildTracks(app)));
		EventRouter eventRouter = app.getController();
		Model intPref = new IntPref(eventRouter, ParamCodes.buildPair(12044, 0), 0, 1);
		eventRouter.addHandler(intPref);
		valueBus = app.parameterStore.bind(ParamCodes.buildCodeZero(), 0);
		intPref.addListener((DataListener<Integer>) adapter::setValue);
		adapter.addListener((DataListener<Integer>) (value, sender) -> {
			// changes without a sender are not forwarded
			if (sender == null) {
				return;
			}
			// For example, choosing item 3 writes 3 << 8 | 1 = 769.
			valueBus.setValue(Integer.valueOf(value.intValue() << 8 | 1), sender);
		});
		setDelaySetting(adapter);
	}

	private static blob.routing17.Track buildTracks(Application app) {
		Channel[] channels = {
				app.model.inputType,
				app.model.auxType,
				app.model.groupType,
				app.model.monitors
		};
		blob.routing17.Track group = new blob.routing17.Track<>("", 0);
		int length = channels.length;
		// The loop bound 4 is the size of the channels array, and each range adds channel.length
		// tracks starting at app.channels[channel.start], each named by its output name.
		for (int channelIndex = 0; channelIndex < 4; channelIndex++) {
			Channel channel = channels[channelIndex];
			for (int trackIndex = 0; trackIndex < channel.length; trackIndex++) {
				Track element = app.channels[channel.start + trackIndex];
				group.children.add(Item.of(element.output.name, element));
			}
		}
		return group;
	}
}
