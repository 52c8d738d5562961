/*
 * Popup for a filter chain taken from a SourceRouting, with an equalizer panel bound to the chain
 * and a toggle bound to its enabled flag. load marks controller state 3, and dispose clears it
 * again. When the routing exposes a source index, the panel listens to it and points the
 * SelectionListener at the track behind the chosen source. If that source is not a track, or there
 * is no index, the processed track is used instead. dispose removes the listener and calls perform
 * on the SelectionListener.
 */
package blob.editor;

import blob.widget3.AssetRefs;
import blob.equalizer4.BandContainer;
import blob.buttons.ToggleButton;
import blob.controls3.MixerControl;
import blob.adapter2.DataAdapter;
import blob.chart.EqualizerPanel;
import blob.choice.Holder;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.LinearLayout;
import blob.format.IndexMapper;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.popup.AbstractPopup;
import blob.afs.ProjectScreen;
import blob.mixer13.SourceRouting;
import blob.screen2.ScreenManager;
import blob.latency.SelectionListener;
import blob.settings.AppSettings;
import blob.track.Track;
import blob.ui.Metrics;

public final class KeyFilterPanel extends AbstractPopup implements DataListener {
	private final IndexMapper indexMapper = new IndexMapper();

	// UI
	private final EqualizerPanel equalizer;
	private final SelectionListener selectionListener;
	private final ToggleButton enableToggle = new ToggleButton.TextToggle(screenMgr);

	// Internal data
	private Holder<MixerControl>[] sources;
	private Model<Integer> sourceIndex; // source index selector
	private Track track; // process source track

	private final MixerBase<?> mixer;
	private final ProjectScreen screen;

	public KeyFilterPanel(ScreenManager c, MixerBase<?> m) {
		super(c);

		mixer = m;
		AssetRefs t = new AssetRefs(c);
		screen = t.sounds;
		setTitle("Key filter");
		equalizer = new EqualizerPanel(c, m, false);
		selectionListener = new SelectionListener(m);

		addChild(equalizer);
		addChild(enableToggle);
	}

	public final void load(Track track, SourceRouting list) {
		this.track = track;

		// Set here and cleared in dispose, so each load needs a matching dispose.
		mixer.getController().getStates().set(3);

		sourceIndex = list.getSource();
		if (sourceIndex != null) {
			sources = list.getSourceOptions();
			// Lets source index values be turned into positions in the sources array.
			indexMapper.setChannels(sources);

			sourceIndex.addListener(this);
			// Applied once now because the listener only reacts to later changes.
			create(sourceIndex.getValue());
		} else {
			selectionListener.setChannel(track);
		}

		BandContainer tb = list.getFilterChain();
		enableToggle.bind(tb.getEnabled());
		// A fresh integer model starting at 0, passed to the equalizer together with the chain.
		DataAdapter gb = DataAdapter.of(0);
		AppSettings settings = screen.currentPreset;

		equalizer.bindData(tb, gb);
	}

	@Override public final float contentWidthFor(float scr) {
		return Metrics.scale * 900;
	}

	@Override public final float contentHeightFor(float scrX, float scrY) {
		return Metrics.scale * 400;
	}

	@Override public final void dispose() {
		super.dispose();

		mixer.getController().getStates().clear(3);
		if (sourceIndex != null)
			sourceIndex.removeListener(this);
		selectionListener.perform();
	}

	@Override public final void layoutContent(float x, float y, float w, float h) {
		DockLayout cont = new DockLayout(Metrics.gap);
		LinearLayout lay = new ColumnLayout(4, Metrics.gap);
		if (enableToggle.isVisible())
			lay.addChild(enableToggle);
		cont.setLeft(lay.build());

		cont.center = equalizer;
		cont.layout(x, y, w, h);
	}

	// Selects the track behind the chosen source, falling back to the processed track
	private void create(Integer p) {
		// Converts the source value to a position in sources before the lookup.
		int modulationId = indexMapper.toLocalIndex(p);

		MixerControl o = sources[modulationId].get();
		if (o instanceof Track)
			selectionListener.setChannel((Track) o);
		else
			selectionListener.setChannel(track);
	}

	@Override public final void dataChanged(Object value, Object src) {
		create((Integer) value);
	}
}
