package blob.sections4;

import blob.binding3.FloatProperty;
import blob.channels5.ChannelStrip;
import blob.device5.DeviceNode;
import blob.mixer13.AbstractModule;
import blob.mixer13.DynamicsSettings;
import blob.mixer13.ParamKeys;
import blob.nodes2.Node2;

/**
 * Limiter of a bus mixer strip: a dynamics block under the "limiter" key (the one the limiter card
 * of vipanels.DynamicsPanel reads) with on, threshold, attack and release bound to the peer's
 * limiter keys and the mixer's "limitThr", "limitAtt" and "limitRel" scales.
 */
public final class LimiterSection extends AbstractModule<DynamicsSettings, DeviceNode<?, ?>>
{
	public LimiterSection(ChannelStrip strip)
	{
		super(strip);
	}

	public DynamicsSettings createLimiter()
	{
		final var peer = factory.peer;
		final DynamicsSettings limiter = new DynamicsSettings();
		final Node2 props = limiter.getProperties();
		props.key = ParamKeys.limiter.name;
		props.name = "Limiter";
		props.category = ParamKeys.Category.DYNAMICS;
		limiter.state = new FloatProperty();

		limiter.setOn(boolParam(peer.limiterKey(), false));
		limiter.setThreshold(floatParam(peer.limiterThresholdKey(), io.getScale("limitThr")));
		limiter.setAttack(floatParam(peer.limiterAttackKey(), io.getScale("limitAtt")));
		limiter.setRelease(floatParam(peer.limiterReleaseKey(), io.getScale("limitRel")));
		return limiter;
	}
}
