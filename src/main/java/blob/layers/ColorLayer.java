/*
 * A static layer that restores and records a per-track color for items whose track passes a
 * channel filter. On load, applyAttributes reads a "color" entry from the item properties and
 * writes it to the track's config. On save, the same filter picks which item specs get a fresh
 * property object holding the track's current color. Both paths share matchesColor.
 */
package blob.layers;

import blob.mixer14.Channel;
import blob.items.Item;
import blob.mixer37.MixerBase;
import blob.track.Track;
import blob.spec.ItemSpec;
import blob.spec.LayerSpec;

import java.util.List;

public class ColorLayer extends StaticLayer {

	final private List<Channel> colors;

	public ColorLayer(MixerBase<?> mixerBase, List<Channel> colors) {
		super(mixerBase);
		this.colors = colors;
	}

	@Override
	protected final void applyAttributes(blob.items.Item item, blob.devson.JsonObject props) {
		if(props == null)
			return;

		// A stored color of -1 cannot be told apart from a missing entry, so it is skipped.
		int color = props.getInt("color", -1);

		if(color == -1)
			return;

		final Track t = item.track;

		if(t == null)
			return;

		if(!matchesColor(t))
			return;

		t.config.color.setValue(color, this);
	}


	@Override
	public final blob.spec.LayerSpec save(blob.items.ItemFactory factory) {

		final LayerSpec spec = super.save(factory);

		// Spec entries are paired with items by position, which relies on super.save adding one
		// spec per item in list order.
		for(int i = 0; i < spec.items.size(); i++) {
			final ItemSpec itemSpec = spec.items.get(i);
			final Item item = items.get(i);
			final Track ct = item.track;

			if(ct == null)
				continue;

			if(!matchesColor(ct))
				continue;

			itemSpec.props = new blob.devson.JsonObject();
			itemSpec.props.putInt("color", item.track.config.color.getValue().intValue());
		}

		return spec;
	}
	
	
	private boolean matchesColor(Track t) {
		if(t.hasSidechain())
			return false;

		// An empty channel list matches every track without a sidechain.
		if(colors.size() == 0)
			return true;

		for(Channel c: colors) {
			if(c.containsIndex(t.route.index))
				return true;
		}

		return false;
	}
}
