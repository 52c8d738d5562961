package blob.delayline;

import blob.mixer14.Channel;
import blob.mixer31.ConsoleSpec;
import blob.mixerlist.BaseMixerChannels;

import java.util.ArrayList;
import java.util.List;

/**
 * "dl16" model with 16 inputs, 2 aux, 4 FX returns, 6 groups, 6 mixes, 4 FX sends,
 * 6 DCAs and 1 main.
 * <p>
 * Inputs route to mixes, groups and FX sends; aux channels share the input routes;
 * FX returns route to mixes and groups.
 */
public final class DelayLine16Long extends DelayLineBase {
	public DelayLine16Long() {
		// Depth follows the group and DCA count of this model.
		depth = 6;
		inputType.length = 16;
		auxType.length = 2;
		fxReturnType.length = 4;
		groupType.length = 6;
		mixType.length = 6;
		fxSendType.length = 4;
		dcaType.length = 6;
		mainType.length = 1;
		
		inputType.addRoute(mixType);
		inputType.addRoute(groupType);
		inputType.addRoute(fxSendType);
		// Aux shares the same route list object as inputs, so any route added to inputs later also
		// applies to aux.
		auxType.routes = inputType.routes;
		fxReturnType.addRoute(mixType);
		fxReturnType.addRoute(groupType);
		// Runs after every length and route is set, since it works from them.
		reindex();
	}

	@Override public final List<Channel> allChannels() {
		List<Channel> l = new ArrayList<>();
		l.add(inputType);
		l.add(auxType);
		l.add(fxReturnType);
		l.add(mixType);
		l.add(groupType);
		l.add(fxSendType);
		l.add(mainType);
		l.add(dcaType);
		return l;
	}

	@Override public final ConsoleSpec createLayout() { return new BaseMixerChannels(); }
	@Override public final String describe() { return "dl16"; }
}
