/*
 * Card view that stacks a header section and a footer section and binds both to the same effect
 * each time the card is bound.
 */
package blob.channelstrip2;

import blob.element.LayoutItem;
import blob.choice.Holder;
import blob.effect7.BaseEffect;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.plot.view.BaseCardView;

public class ChannelEffectProcessor extends BaseCardView.AltExtraCard {
	private final BaseCardView.Header gainStage;
	private final BaseCardView.Footer compressor;
	
	public ChannelEffectProcessor(final ScreenManager p, final Holder<String> h) {
		super(p, h);
		gainStage = new BaseCardView.Header(screenMgr);
		compressor = new BaseCardView.Footer(screenMgr);
		compressor.expanded = true;
		addChild(gainStage);
		addChild(compressor);
	}
	
	@Override
	public void bindItem(final BaseEffect s, final Track t, final MixerBase<?> m) {
		// The parent binding runs first, then both sections read the same effect s.
		super.bindItem(s, t, m);
		gainStage.bind(s);
		compressor.bind(s);
	}
	
	@Override
	public LayoutItem[] createItems() {
		// This array sets the item order: header above footer. SendEffectProcessor appends its own
		// item after these two.
		return new LayoutItem[] {gainStage, compressor};
	}
}
