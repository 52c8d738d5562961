package blob.strips;

import blob.lists.ListItem;
import blob.model.Entry;
import blob.screen2.ScreenManager;

/**
 * A channel list row made of one wave strip, showing the entry's track.
 */
public final class WaveItem extends ListItem<Entry> {
	private final WaveStrip strip;

	public WaveItem(ScreenManager context, WaveStrip strip) {
		super(context);
		this.strip = strip;
		addChild(strip);
	}

	@Override
	protected final void onBind(Entry entry) {
		strip.setTrack(entry == null ? null : entry.track);
	}

	@Override
	public final void onBoundsChanged() {
		strip.layout(originX, originY, boundsWidth, boundsHeight);
	}
}
