/*
 * Route config for twelve local inputs without a soundcheck handler. Its one 'Inputs' route type
 * always gets the same list: 'None' with id 18, inputs 1 to 12 as ids 0 to 11 in two tracks of
 * six, and a 'USB' pair.
 */
package blob.xrrouting;

import blob.mixer37.MixerBase;
import blob.xair.mixers.SmallMixerAlt;
import blob.routing17.Item;
import blob.routing17.Snapshot;
import blob.routing17.Track;
import blob.routing17.TrackList;
import blob.settings.AppSettings;
import blob.vsc.VirtualSoundcheck;

/** Builds routing groups suitable for the
 * twelve channel interface. */
public final class UsbInputConfig extends InputRouteBase {
	private final TrackList<Item> inputList;

	public UsbInputConfig(SmallMixerAlt m) {
		super(m);
		TrackList<Item> list = new TrackList<>();
			Track<Item> unpatched = new Track<>("None", 0, "");
			unpatched.children.add(new Item(18, "None"));
		list.add(unpatched);
		Track<Item> local1 = new Track<>("In 1-6", 0, "In");
		for (int i = 0; i < 6; ++i)
			local1.children.add(new Item(i, String.valueOf(i + 1)));
		list.add(local1);
		Track<Item> local2 = new Track<>("In 7-12", 0, "In");
		for (int i = 6; i < 12; ++i)
			local2.children.add(new Item(i, String.valueOf(i + 1)));
		list.add(local2);
		Track<Item> card = new Track<>("USB", 0, "USB");
			// The USB pair keeps ids 16 and 17 as in the sixteen-input configs, so ids 12 to 15
			// appear in no entry here.
			card.children.add(new Item(16, "L"));
			card.children.add(new Item(17, "R"));
		list.add(card);
		this.inputList = list;
	}

	@Override
	public final VirtualSoundcheck createHandler(MixerBase m, AppSettings s) {
		return null;
	}

	@Override
	public final TrackList<Item> getRouteGroup(int index) {
		return inputList;
	}

	@Override
	public final Snapshot.Tag[] getRouteTypes() {
		return new Snapshot.Tag[] {
			new Snapshot.Tag(0, "Inputs")
		};
	}
}
