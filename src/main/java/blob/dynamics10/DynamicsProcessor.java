/*
 * Item-list panel with a source strip and a preamp panel beside the inherited counter and bar.
 * update runs the base update, rebinds the strip to the track and mixer, selects the track in the
 * preamp panel and points the counter at track.preamp. It re-lays out only once the panel has a
 * width. attach does nothing.
 */
package blob.dynamics10;

import blob.scene5.Actor;
import blob.channels2.PreampPanel;
import blob.channels2.SourceStrip;
import blob.menu2.ItemListPanel;
import blob.mixer37.MixerBase;
import blob.screens.OverviewPanel;
import blob.screen2.ScreenManager;
import blob.track.Track;

public final class DynamicsProcessor extends ItemListPanel {

	protected final SourceStrip gainStage;
	protected final PreampPanel panStage;

	public DynamicsProcessor(ScreenManager c) {
		super(c);
		gainStage = new SourceStrip(screenMgr);
		panStage = new PreampPanel(screenMgr);
		addChild(counter);
		addChild(gainStage);
		addChild(panStage);
	}

	@Override
	public final void attach(OverviewPanel panel) {
	}

	@Override
	public final void update(Track track, MixerBase<?> mixer) {
		super.update(track, mixer);
		gainStage.bindSource(track, mixer);
		panStage.onSelected(track);
		counter.setResponse(track.preamp);

		if (boundsWidth > 0.0F) {
			onBoundsChanged();
		}
	}

	@Override
	public final Actor[] collectBars() {
		return new Actor[]{this.gainStage, this.panStage, this.counter, this.bar};
	}
}
