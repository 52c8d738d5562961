/*
 * Defines the yamaha-dm mixer model: the channel count of each type, which types route to which,
 * and the order in which allChannels lists them. The constructor sets the lengths, then adds the
 * routes, then calls reindex once routing is complete.
 */
package blob.yamahadm;

import blob.mixer14.Channel;
import blob.mixer31.AbstractMixer;
import blob.mixer31.ConsoleSpec;

import java.util.ArrayList;
import java.util.List;

public final class YamahaDmProfile extends AbstractMixer {

	public final boolean linked;

	public YamahaDmProfile(boolean enabled) {
		this.linked = enabled;

		inputType.length = 16;
		auxType.length = 2;

		fxReturnType.length = 4;
		fxSendType.length = 2;

		mixType.length = 6;

		matrixType.length = 2;
		mainType.length = 2;

		// Route order fixes the flat send positions that SendItemFilter computes: mix sends 0 to
		// 5, FX sends 6 and 7, matrix sends 8 and 9.
		inputType.addRoute(mixType);
		inputType.addRoute(fxSendType);
		inputType.addRoute(matrixType);

		// Aux and FX return share the input type's route list itself rather than a copy, so they
		// reach the same targets in the same order.
		auxType.routes = inputType.routes;
		fxReturnType.routes = inputType.routes;

		mixType.addRoute(matrixType);
		mainType.addRoute(matrixType);
		reindex();
	}

	@Override
	public String describe() {
		return "yamaha-dm";
	}

	@Override
	public List<Channel> allChannels() {
		List<Channel> ref = new ArrayList<Channel>();
		ref.add(inputType);
		ref.add(auxType);
		ref.add(fxReturnType);
		ref.add(mixType);
		ref.add(fxSendType);
		ref.add(mainType);
		ref.add(matrixType);
		return ref;
	}

	@Override
	public ConsoleSpec createLayout() {
		return new YamahaDmChannels();
	}

}
