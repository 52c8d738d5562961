/*
 * Channel settings with a name adapter fixed to "IDCA" and a colour number adapter on the given
 * scale.
 */
package blob.mixer12;

import blob.adapter2.BindableAdapter;
import blob.adapter2.DataAdapter;
import blob.mixer13.ChannelSettings;
import blob.scale.BaseScale;

public final class IdentityParams extends ChannelSettings {

	public IdentityParams(BaseScale scale) {
		setName(new BindableAdapter<String>(DataAdapter.ofString("IDCA"), "IDCA"));
		setColor(DataAdapter.ofNumber(8, scale));
	}
}
