/*
 * Factory for ColorLayer instances that share one host and one channel list. While the top flag is
 * set, each created layer gives every added item code -99 and returns 0 from add.
 */
package blob.layers;

import blob.mixer14.Channel;
import blob.items.Item;

import java.util.ArrayList;
import java.util.List;

public final class ColorLayerSource implements LayerSource {

	private final blob.mixer37.MixerBase<?> host;
	private final List<Channel> colors;
	private boolean top;


	public ColorLayerSource(blob.mixer37.MixerBase<?> host) {
		this.host = host;
		this.colors = new ArrayList<>();
	}

	
	/**
	 * Keeps the caller's list itself, so later changes to it reach every layer created afterwards.
	 */
	public ColorLayerSource(blob.processor2.BaseProcessor host, List colors) {
		this.host = host;
		this.colors= colors;
	}

	
	@Override
	public final StaticLayer create() {
		if(top) {
			return new ColorLayer(host, colors) {
				@Override
				public final int add(Item item) {
					super.add(item);
					item.code = -99;
					return 0;
				}
			};
		}
		return new ColorLayer(host, colors);
	}


	@Override
	public final void setTop(boolean b) {
		this.top  = b;
	}
}
