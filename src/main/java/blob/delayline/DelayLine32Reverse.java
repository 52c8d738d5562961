package blob.delayline;

import blob.mixer14.Channel;
import blob.mixer31.ConsoleSpec;
import blob.mixerlist.BaseMixerChannels;

import java.util.ArrayList;
import java.util.List;

/**
 * "dl32r" model with 32 inputs, 4 aux, 4 stereo FX returns, 6 groups, 14 mixes,
 * 4 FX sends, 6 DCAs, 1 stereo main and 6 matrices.
 * <p>
 * Inputs route to mixes, groups and FX sends; aux channels share the input routes;
 * FX returns route to mixes and groups; groups, main and mixes route to the matrices.
 */
public final class DelayLine32Reverse extends DelayLineBase {
	public DelayLine32Reverse() {
		// Depth follows the group and DCA count of this model.
		depth = 6;
		inputType.length = 32;
		auxType.length = 4;
		fxReturnType.length = 4;
		fxReturnType.stereo = true;
		groupType.length = 6;
		mixType.length = 14;
		fxSendType.length = 4;
		dcaType.length = 6;
		mainType.length = 1;
		mainType.stereo = true;
		// This is the only model here that sets matrices, so only it adds routes to them.
		matrixType.length = 6;
		
		inputType.addRoute(mixType);
		inputType.addRoute(groupType);
		inputType.addRoute(fxSendType);
		// Aux shares the same route list object as inputs, so any route added to inputs later also
		// applies to aux.
		auxType.routes = inputType.routes;
		fxReturnType.addRoute(mixType);
		fxReturnType.addRoute(groupType);
		groupType.addRoute(matrixType);
		mainType.addRoute(matrixType);
		mixType.addRoute(matrixType);
		// Runs after every length and route is set, since it works from them.
		reindex();
	}

	/**
	 * Matrices come before main here, unlike the other models.
	 */
	@Override public final List<Channel> allChannels() {
		List<Channel> l = new ArrayList<>();
		l.add(inputType);
		l.add(auxType);
		l.add(fxReturnType);
		l.add(mixType);
		l.add(groupType);
		l.add(fxSendType);
		l.add(matrixType);
		l.add(mainType);
		l.add(dcaType);
		return l;
	}

	@Override public final ConsoleSpec createLayout() { return new BaseMixerChannels(); }
	@Override public final String describe() { return "dl32r"; }
}
