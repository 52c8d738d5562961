/*
 * List panel that shows one source strip, bound to the current track and mixer after the parent's
 * own update.
 */
package blob.send2;

import blob.scene5.Actor;
import blob.channels2.SourceStrip;
import blob.menu2.ItemListPanel;
import blob.mixer37.MixerBase;
import blob.screens.OverviewPanel;
import blob.screen2.ScreenManager;
import blob.track.Track;

public final class SendStripProcessor extends ItemListPanel {
	private final SourceStrip sendLevel;
	
	public SendStripProcessor(final ScreenManager p) {
		super(p);
		sendLevel = new SourceStrip(screenMgr);
		addChild(sendLevel);
	}
	
	@Override
	public final void attach(final OverviewPanel p) {}
	
	@Override
	public final void update(final Track c, final MixerBase<?> o) {
		super.update(c, o);
		sendLevel.bindSource(c, o);
	}
	
	@Override
	public final Actor[] collectBars() {
		return new Actor[] {sendLevel, counter, bar};
	}
}
