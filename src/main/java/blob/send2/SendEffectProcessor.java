/*
 * Channel effect card that adds a soft-knee control after the inherited header and footer, bound
 * to the same effect's softKnee parameter.
 */
package blob.send2;

import blob.channelstrip2.ChannelEffectProcessor;
import blob.element.LayoutItem;
import blob.choice.Holder;
import blob.fxdynamics.DynamicsStrip;
import blob.effect7.BaseEffect;
import blob.mixer13.ParamKeys;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.util.ArrayUtils;

public final class SendEffectProcessor extends ChannelEffectProcessor {
	DynamicsStrip.SoftKneeControl sendGain;
	
	public SendEffectProcessor(final ScreenManager p, final Holder<String> h) {
		super(p, h);
		sendGain = new DynamicsStrip.SoftKneeControl(screenMgr);
		addChild(sendGain);
	}
	
	@Override
	public final void bindItem(final BaseEffect p, final Track t, final MixerBase<?> m) {
		super.bindItem(p, t, m);
		// Runs after the parent has bound the header and footer to the same effect p.
		sendGain.applyKnee(p.getBinding(ParamKeys.DynamicsParams.softKnee));
	}
	
	@Override
	public final LayoutItem[] createItems() {
		// Appending to the parent's items keeps the header and footer first and puts the knee
		// control last.
		return ArrayUtils.concat(super.createItems(), new LayoutItem[] {sendGain});
	}
}
