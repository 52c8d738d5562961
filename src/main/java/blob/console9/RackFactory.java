/*
 * Creates three insert panels for the output track and pins a string parameter, initially empty,
 * on the output host under the "rs" key. Each panel holds an endpoint built from zero and empty
 * arguments and ignores events. Its route map offers a selected None entry followed by an FX group
 * and a Multiband Comp group, both filled through addSlots.
 */
package blob.console9;

import blob.no.GraphNodeFactory;

import java.util.List;

public final class RackFactory extends blob.mixer13.AbstractModule<blob.mixer13.InsertSlot[], GraphNodeFactory> {
	public static final blob.mixer34.Key<String> rackKey;

	static
	{
		rackKey = blob.mixer34.Key.ofString("rs");
	}

	public RackFactory(GraphNodeFactory nodeFactory) {
		super(nodeFactory);
	}

	public final blob.mixer13.InsertSlot[] createPanels() {
		blob.mixer13.InsertSlot[] panels = new blob.mixer13.InsertSlot[3];
		for (int i = 0; i < panels.length; i++) {
			panels[i] = new RackPanel(factory.output, context);
		}

		blob.model3.Model model = stringParam(factory.graphLinker.insertReturn(), "", new blob.validation.Validator[0]);
		// setPinned, setPayload(false) and setStatic are chained on the binding that setParam
		// returns, so each createPanels call registers the key once for the host, not once per
		// panel.
		factory.output.host.setParam(rackKey, model).setPinned().setPayload(false).setStatic();
		return panels;
	}

	static final class RackPanel extends blob.mixer13.InsertSlot {
		public RackPanel(blob.track.Track track, blob.mixer37.MixerBase<?> mixer) {
			super(track, mixer);
			this.setProcessor(blob.routing17.Endpoint.create(0, "", 0, 0));
		}

		@Override
		public final void handleEvent(Object event) {
		}

		@Override
		public final blob.routing17.TrackList<blob.routing17.Item> getRouteMap() {
			// None comes first and is the only item marked selected, so a fresh panel shows no
			// insert chosen.
			blob.routing17.TrackList routeMap = new blob.routing17.TrackList<>();
			blob.routing17.Track noneGroup;
			List children = (noneGroup = new blob.routing17.Track<>("None", 0)).children;
			blob.routing17.Item noneItem;
			(noneItem = new blob.routing17.Item(0, "None")).selected = true;
			children.add(noneItem);
			routeMap.add(noneGroup);
			blob.routing17.Track fxGroup = new blob.routing17.Track<>("FX", 9);
			// The FX and Multiband Comp groups start empty and receive their items from addSlots
			// with indices 0 and 1 and the label prefixes given.
			routeMap.add(fxGroup);
			this.addSlots(0, fxGroup, "Rack ");
			blob.routing17.Track compGroup = new blob.routing17.Track<>("Multiband Comp", 10);
			routeMap.add(compGroup);
			this.addSlots(1, compGroup, "MB ");
			return routeMap;
		}
	}
}
