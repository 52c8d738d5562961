/*
 * Item-list panel for a track's input chain. It creates a source panel, a preamp panel, a source
 * setup panel, a direct-out group and a preamp section once, then refreshes them all together in
 * update. It is also the PreampListener of its PreampSection and runs layout again when that
 * section swaps its sub-panel. collectBars returns these panels, plus the inherited counter and
 * bar, in one fixed array.
 */
package blob.session;

import blob.screens.OverviewPanel;
import blob.channels2.SourcePanel;
import blob.channels2.PreampPanel;
import blob.channels2.SourceSetupPanel;
import blob.amp.DirectOut;
import blob.amp.PreampSection;
import blob.amp.PreampSection.PreampListener;
import blob.menu2.ItemListPanel;
import blob.mixer34.DataModelNode;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.mixer37.MixerBase;
import blob.scene5.Actor;

public class AmpSessionPanel extends ItemListPanel implements PreampListener {
	private final SourcePanel sourcePanel;
	private final PreampSection preamp;
	private final PreampPanel preampPanel;
	private final SourceSetupPanel sourceSetup;
	private final DirectOut directOut;

	public AmpSessionPanel(ScreenManager screenManager) {
		super(screenManager);
		
		// The preamp section is given this panel as its listener, so onSectionReady can be called
		// whenever the preamp model changes.
		preamp = new PreampSection(screenMgr, this);

		sourcePanel = SourcePanel.create(screenMgr);
		preampPanel = new PreampPanel(screenMgr);
		sourceSetup = new SourceSetupPanel(screenMgr);
	    directOut = new DirectOut(screenMgr);

	    addChild(preamp);
	    addChild(sourcePanel);
	    addChild(preampPanel);
	    addChild(sourceSetup);
	    addChild(directOut);
	}
	
	@Override
	public final void attach(OverviewPanel overviewPanel) { /* nop */ }
	
	@Override
	public Actor [] collectBars() {
	    // Counter and bar are inherited fields, listed here together with this panel's own
	    // children.
	    return new Actor[]{sourcePanel, preampPanel, counter, bar, directOut, sourceSetup, preamp};
	}
		
	@Override
	public void update(Track track, MixerBase<?> mixer) {
		super.update(track, mixer);
		final SourcePanel sources = this.sourcePanel;
		sources.loadPatch(track, mixer, 0);
		preampPanel.onSelected(track);
		// The direct-out group is refreshed with the same track and mixer, which also decides
		// whether it is visible.
		directOut.loadConfig(track, mixer);
		// busCfg is fetched with getNode and handed to the setup panel without a null check.
		DataModelNode busCfg = track.host.getNode("busCfg");
		sourceSetup.setSource(busCfg);
		// preModel comes from createNode, and a null result hides the preamp section instead of
		// loading it.
		DataModelNode preModel = track.host.createNode("preModel");
		if (preModel != null) {
			preamp.loadPreamp(preModel);
		} else {
			preamp.setVisible(false);
		}
	}

	@Override
	public final void onSectionReady() {
		// Layout is skipped while the panel has zero width, for example when the preamp task
		// finishes before the first layout.
		if (boundsWidth == 0) return;
		onBoundsChanged();
	}
}
