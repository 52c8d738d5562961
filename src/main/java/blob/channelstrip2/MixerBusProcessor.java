/*
 * Card view for a bus processor with level, EQ and send sections, all driven by the track's gate
 * effect rather than the effect passed in.
 */
package blob.channelstrip2;

import blob.channel.SignalSourcePanel;
import blob.element.LayoutItem;
import blob.choice.Holder;
import blob.effect7.BaseEffect;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.plot.view.BaseCardView;

public class MixerBusProcessor extends BaseCardView.ExtraCard {
	private final BaseCardView.Body eqStage;
	private final BaseCardView.Header levelStage;
	private final SignalSourcePanel sendStage;
	
	public MixerBusProcessor(final ScreenManager p, final Holder<String> h) {
		super(p, h);
		eqStage = new BaseCardView.Body(screenMgr);
		levelStage = new BaseCardView.Header(screenMgr);
		sendStage = new SignalSourcePanel(screenMgr);
		addChild(eqStage);
		addChild(levelStage);
		addChild(sendStage);
	}
	
	@Override
	public void bindItem(final BaseEffect s, final Track t, final MixerBase<?> m) {
		// The effect argument s is ignored. The track's gate effect is bound everywhere, including
		// in the parent, and its sidechain source feeds the send section.
		final BaseEffect q = t.getGate();
		super.bindItem(q, t, m);
		levelStage.bind(q);
		eqStage.bind(q);
		sendStage.applySource(q.getSidechainSource(), t);
	}
	
	@Override
	public LayoutItem[] createItems() {
		return new LayoutItem[] {levelStage, eqStage, sendStage};
	}
}
