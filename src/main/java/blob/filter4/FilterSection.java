/*
 * Channel strip processor that adds a ProcessingSection. update refreshes it with the same track
 * and mixer after the base update. collectBars lists the inherited band filter, level meter,
 * counter and bar, then the filter editor last.
 */
package blob.filter4;

import blob.scene5.Actor;
import blob.channelstrip2.ChannelStripProcessor;
import blob.mixer37.MixerBase;
import blob.sections2.ProcessorChain.ProcessingSection;
import blob.screen2.ScreenManager;
import blob.track.Track;

public final class FilterSection extends ChannelStripProcessor {
	private final ProcessingSection filterEditor;

	public FilterSection(ScreenManager c) {
		super(c);
		this.filterEditor = new ProcessingSection(screenMgr);
		this.addChild(this.filterEditor);
	}

	@Override
	public final void update(Track t, MixerBase<?> m) {
		super.update(t, m);
		this.filterEditor.updateFromState(t, m);
	}

	@Override
	public final Actor[] collectBars() {
		return new Actor[]{this.bandFilter, this.levelMeter, this.counter, this.bar, this.filterEditor};
	}
}
