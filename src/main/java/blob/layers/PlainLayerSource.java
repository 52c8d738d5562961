/*
 * Creates StaticLayer instances for one host. While top is set, each new layer runs the normal
 * StaticLayer add, then sets the item's code to -99 in place of whatever code it received, and
 * returns 0.
 */
package blob.layers;

import blob.items.Item;

public final class PlainLayerSource implements LayerSource {
	
	private final blob.mixer37.MixerBase<?> host;
	private boolean top;
	
	
	public PlainLayerSource(blob.mixer37.MixerBase<?> host) {
		this.host = host;
	}


	@Override
	public final StaticLayer create() {
		if(top) {
			return new StaticLayer(host) {
				@Override
				public final int add(Item item) {
					super.add(item);
					item.code = -99;
					return 0;
				}
			};
		}
		return new StaticLayer(host);
	}


	@Override
	public final void setTop(boolean top) {
		this.top = top;
	}

}
