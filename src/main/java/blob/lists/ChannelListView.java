package blob.lists;

import blob.factory.ItemFactory;
import blob.mixer14.Channel;
import blob.mixer37.MixerBase;
import blob.mixing.MixerSession;
import blob.model.Entry;
import blob.params.Param;
import blob.screen2.ScreenManager;
import blob.screens.OverviewPanel;
import blob.menu2.BasePanel;
import blob.track.Track;
import blob.ui.Metrics;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of one block of the mixer's channels, one row per channel, the rows made by the item
 * factory of the list (createItemFactory). The rows are stacked from the top, each one row
 * height tall; the list is rebuilt whenever it is shown for a mixer.
 */
public abstract class ChannelListView extends BasePanel {
	/** The address of the list's rows: the channel block's label, read in mode 0. */
	protected final Param<String> address;
	/** The meter mode the rows are made with. */
	protected int meterMode;
	private final List<ListItem<Entry>> rows = new ArrayList<>();
	private MixerBase<?> shown;

	protected ChannelListView(ScreenManager context, String address) {
		super(context);
		this.address = new Param<>("address", address, 0);
	}

	/** The block of channels the list shows. */
	protected abstract Channel blockOf(MixerBase<?> mixer);

	/** The factory that makes the rows; the lists override it with their kind of row. */
	public abstract ItemFactory<ListItem<Entry>> createItemFactory(MixerSession session, Param<String> address, int mMode);

	@Override
	public void attach(OverviewPanel overviewPanel) {
	}

	@Override
	public void update(Track track, MixerBase<?> mixer) {
		if (mixer == null || mixer == shown) {
			return;
		}
		shown = mixer;
		for (ListItem<Entry> row : rows) {
			removeChild(row);
		}
		rows.clear();
		ItemFactory<ListItem<Entry>> factory = createItemFactory(new MixerSession(mixer), address, meterMode);
		List<Track> tracks = mixer.channelsInBlock(blockOf(mixer));
		for (int i = 0; i < tracks.size(); i++) {
			ListItem<Entry> row = factory.create(screenMgr);
			row.bind(new Entry(tracks.get(i), i));
			rows.add(row);
			addChild(row);
		}
		if (boundsWidth > 0) {
			onBoundsChanged();
		}
	}

	@Override
	public void onBoundsChanged() {
		float rowHeight = Metrics.rowHeight;
		float top = originY + Math.max(headerHeight, 0f);
		for (int i = 0; i < rows.size(); i++) {
			rows.get(i).layout(originX, top + i * rowHeight, boundsWidth, rowHeight);
		}
	}
}
