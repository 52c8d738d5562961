/*
 * Builds the preamp settings of one hardware input. Gain, phantom power, remote mode and clock
 * receive are each read through a model addressed as the source name plus a suffix. Each model is
 * registered as a handler on the session's event router and attached to the inherited settings.
 * The constructor ends by creating the input's ChannelStrip and storing it under SOURCE_KEY.
 */
package blob.routing7;

import blob.mixer37.MicInput;
import blob.paths.EventRouter;
import blob.mixer34.Key;
import blob.model3.Model;
import blob.od.ChoiceOption;
import blob.sessions.MixerSession;

public final class ChannelSettings extends MicInput
{
	public static final Key<ChannelStrip> SOURCE_KEY = Key.of("source", ChannelStrip.class);
	public static final Key<Integer> REMOTE_KEY = Key.ofInteger("rmt");
	public static final Key<Boolean> RECEIVE_CLOCK_KEY = Key.ofBoolean("rcvc");
	private static final String[] REMOTE_MODE_NAMES = {"OFF", "AES A", "AES B", "AES C"};

	public ChannelSettings(final MixerSession session, final String source, final int index)
	{
		final EventRouter events = session.getController();

		Model<Float> gain = session.adapterFactory.forFloat(source + ".g", 0.0F, session.meters.gain);
		events.addHandler(gain);
		this.setGain(gain);

		Model<Boolean> phantom = session.adapterFactory.forBoolean(source + ".vph", false);
		events.addHandler(phantom);
		setPhantom(phantom);

		Model<String> remote = session.adapterFactory.forString(source + ".rmt", "OFF");
		events.addHandler(remote);
		this.setParam(
			REMOTE_KEY,
			new ChoiceOption(remote, REMOTE_MODE_NAMES, () -> session.meters.getScale("srcRmt")));

		Model<Boolean> clock = session.adapterFactory.forBoolean(source + ".rcvc", false);
		events.addHandler(clock);
		this.setParam(RECEIVE_CLOCK_KEY, clock);

		// RoutingModel.createChannelGroup reads this strip back through SOURCE_KEY to place it in
		// a route group, so that lookup depends on the addNode call below.
		ChannelStrip channel = new ChannelStrip(session, source, index, this, true, true);
		this.addNode(channel, SOURCE_KEY);
	}
}
