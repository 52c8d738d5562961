/*
 * List panel for a channel's input side: a source panel, a preamp panel and the inherited counter,
 * all refreshed from the current track on each update.
 */
package blob.channelstrip2;

import blob.scene5.Actor;
import blob.channels2.PreampPanel;
import blob.channels2.SourcePanel;
import blob.menu2.ItemListPanel;
import blob.mixer37.MixerBase;
import blob.screens.OverviewPanel;
import blob.screen2.ScreenManager;
import blob.track.Track;

public class ChannelStripProcessor extends ItemListPanel {
	protected final SourcePanel bandFilter;
	protected final PreampPanel levelMeter;

	public ChannelStripProcessor(final ScreenManager p) {
		super(p);
		bandFilter = SourcePanel.create(screenMgr);
		levelMeter = new PreampPanel(screenMgr);
		addChild(counter);
		addChild(bandFilter);
		addChild(levelMeter);
	}
	
	@Override
	public void attach(final OverviewPanel p) {}
	
	@Override
	public void update(final Track t, final MixerBase<?> p) {
		super.update(t, p);
		bandFilter.loadPatch(t, p, 0);
		levelMeter.onSelected(t);
		counter.setResponse(t.preamp);
		// Layout is re-run only once the panel has a positive width, so no fitting happens before
		// the first layout pass.
		if(boundsWidth > 0)
			onBoundsChanged();
	}
	
	@Override
	public Actor[] collectBars() {
		return new Actor[] {bandFilter, levelMeter, counter, bar};
	}
}
