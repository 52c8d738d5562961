/*
 * Scene that holds a SourceStrip and a PreampPanel as children and keeps both in step with the
 * selected track. update forwards the track to each of them after the base update. collectBars
 * lists both together with the inherited counter and bar.
 */
package blob.fader;

import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.mixer37.MixerBase;
import blob.menu2.ItemListPanel;
import blob.amp.PreampSection;
import blob.screens.OverviewPanel;
import blob.channels2.PreampPanel;
import blob.channels2.SourceStrip;
import blob.track.Track;

// channel-strip scene holding the source strip and the preamp panel
public final class FaderSection extends ItemListPanel implements PreampSection.PreampListener {

	private final SourceStrip gainControl;
	private final PreampPanel panControl;

	public FaderSection( ScreenManager c ){
		super(c);
		gainControl = new SourceStrip(screenMgr);
		panControl = new PreampPanel(screenMgr);
		addChild(gainControl);
		addChild(panControl);
	}
	
	/**
	 * Does nothing, so an overview panel passed here is not attached.
	 */
	@Override
	public void attach( OverviewPanel panel ){}

	@Override
	public void update( Track track, MixerBase< ? > feature ){
		// The base update runs first, then both child controls receive the same track.
		super.update(track, feature);
		gainControl.bindSource(track, feature);
		panControl.onSelected(track);
	}

	@Override
	public Actor[] collectBars(){
		return new Actor[] { gainControl, panControl, counter, bar };
	}
	
	
	@Override
	public void onSectionReady(){
		// Skips onBoundsChanged while the width is still zero and runs it once a width is set.
		if( boundsWidth == 0 ) return;
		onBoundsChanged();
	}
}
