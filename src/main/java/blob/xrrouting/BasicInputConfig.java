/*
 * Route config whose input selector has 'None' with id 16 and local inputs 1 to 16 as ids 0 to 15,
 * built once in the constructor; position 1 instead returns a new USB list on each call.
 */
package blob.xrrouting;

import blob.xair.mixers.MixerCore;
import blob.routing17.Item;
import blob.routing17.Snapshot;
import blob.routing17.Track;
import blob.routing17.TrackList;

/** Builds routing groups suitable for the
 * sixteen channel interface. */
public class BasicInputConfig extends InputRouteBase {
	private final TrackList<Item> inputList;

	public BasicInputConfig(MixerCore p) {
		super(p);
		this.inputList = new TrackList<>();
		Track<Item> backToSelf = new Track<>("None", 0);
			backToSelf.children.add(new Item(16, "None"));
		inputList.add(backToSelf);
		Track<Item> local1 = new Track<>("In 1-8", 0, "In");
		for (int i = 0; i < 8; ++i)
			local1.children.add(new Item(i, String.valueOf(i + 1)));
		inputList.add(local1);
		Track<Item> local2 = new Track<>("In 9-16", 0, "In");
		for (int i = 8; i < 16; ++i)
			local2.children.add(new Item(i, String.valueOf(i + 1)));
		inputList.add(local2);
	}

	@Override
	public final TrackList<Item> getRouteGroup(int position) {
		if (position == 1)
			return buildUsbChannels();
		return inputList;
	}

	/**
	 * Not final; NoInputConfig overrides it to offer only an 'Inputs' tag.
	 */
	@Override
	public Snapshot.Tag[] getRouteTypes() {
		return new Snapshot.Tag[] {
			new Snapshot.Tag(0, "Input"),
			new Snapshot.Tag(1, "USB Return")
		};
	}
}
