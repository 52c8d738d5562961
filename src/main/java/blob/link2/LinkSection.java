/*
 * Item-list panel that also listens for preamp events, holding a source panel and a preamp panel
 * beside the inherited counter and bar. update runs the base update, loads the track and mixer
 * into the source panel at index 0 and selects the track in the preamp panel. onSectionReady
 * re-lays out the panel only once it has a width.
 */
package blob.link2;

import blob.scene5.Actor;
import blob.channels2.PreampPanel;
import blob.channels2.SourcePanel;
import blob.amp.PreampSection;
import blob.menu2.ItemListPanel;
import blob.mixer37.MixerBase;
import blob.screens.OverviewPanel;
import blob.screen2.ScreenManager;
import blob.track.Track;

public final class LinkSection extends ItemListPanel implements PreampSection.PreampListener {
	private final SourcePanel linkControl;
	private final PreampPanel linkLevel;

	public LinkSection(ScreenManager c) {
		super(c);
		this.linkControl = SourcePanel.create(screenMgr);
		this.linkLevel = new PreampPanel(screenMgr);
		this.addChild(this.linkControl);
		this.addChild(this.linkLevel);
	}

	@Override
	public final void attach(OverviewPanel panel) {
	}

	@Override
	public final Actor[] collectBars() {
		return new Actor[]{this.linkControl, this.linkLevel, this.counter, this.bar};
	}

	@Override
	public final void update(Track track, MixerBase<?> mixer) {
		super.update(track, mixer);
		SourcePanel panel = this.linkControl;
		MixerBase<?> mixerRef = mixer;
		// The third argument is always 0 here, whatever the track or mixer.
		panel.loadPatch(track, mixer, 0);
		this.linkLevel.onSelected(track);
	}

	@Override
	public final void onSectionReady() {
		// A zero width means the panel has not been laid out, so the layout pass waits for a later
		// bounds change.
		if (this.boundsWidth == 0.0F) {
			return;
		}

		this.onBoundsChanged();
	}
}
