package blob.views;

import blob.adapter2.DataAdapter;
import blob.base2.FormattedStringBinding;
import blob.mixer.RoutingEntry;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.widget2.Label;

/**
 * Row header of a routing list: the name of the entry's channel, followed by the entry's own text
 * (the L or R suffix of a stereo pair), kept current while the channel is renamed.
 */
public final class ChannelHeader extends Label {

	public ChannelHeader(ScreenManager context) {
		super(context, "");
	}

	@SuppressWarnings("unchecked")
	public final void bind(RoutingEntry entry) {
		setDataSource((Model<String>) new FormattedStringBinding("%s%s", entry.channel.getName().toAdapter(),
				DataAdapter.of(entry.name)));
	}
}
