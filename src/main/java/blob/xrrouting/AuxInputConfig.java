/*
 * Route config whose input selector has a 'None' entry with id 18, local inputs 1 to 16 as ids 0
 * to 15 in two tracks, and an 'Aux' pair with ids 16 and 17. The selector list is built once and
 * shared, while position 1 gets a fresh USB return list.
 */
package blob.xrrouting;

import blob.xair.mixers.MixerAlt;
import blob.routing17.Item;
import blob.routing17.Snapshot;
import blob.routing17.Track;
import blob.routing17.TrackList;

/** Builds routing groups suitable for the
 * sixteen channel interface. */
public final class AuxInputConfig extends InputRouteBase {
	private final TrackList<Item> inputList;

	public AuxInputConfig(MixerAlt p) {
		super(p);
		TrackList<Item> list = new TrackList<>();
			Track<Item> unpatched = new Track<>("None", 0);
			unpatched.children.add(new Item(18, "None"));
		list.add(unpatched);
		Track<Item> local1 = new Track<>("In 1-8", 0, "In");
		for (int i = 0; i < 8; ++i)
			local1.children.add(new Item(i, String.valueOf(i + 1)));
		list.add(local1);
		Track<Item> local2 = new Track<>("In 9-16", 0, "In");
		for (int i = 8; i < 16; ++i)
			local2.children.add(new Item(i, String.valueOf(i + 1)));
		list.add(local2);
		Track<Item> card = new Track<>("Aux", 0, "Aux");
			card.children.add(new Item(16, "L"));
			card.children.add(new Item(17, "R"));
		list.add(card);
		this.inputList = list;
	}

	@Override
	public final TrackList<Item> getRouteGroup(int position) {
		// Position 1 matches the 'USB Returns' tag id; every other position, unknown ones
		// included, gets the shared input list.
		if (position == 1)
			return buildUsbChannels();
		return inputList;
	}

	@Override
	public final Snapshot.Tag[] getRouteTypes() {
		return new Snapshot.Tag[] {
			new Snapshot.Tag(0, "Inputs"),
			new Snapshot.Tag(1, "USB Returns")
		};
	}
}
