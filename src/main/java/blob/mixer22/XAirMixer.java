package blob.mixer22;

import blob.mixer14.Channel;
import blob.mixer31.AbstractMixer;
import blob.mixer31.ConsoleSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel layout of the compact OSC rack mixers: the input channels, the stereo aux return, four
 * stereo FX returns, the mix buses, four FX sends, the stereo main and four DCAs. The models
 * differ only in their input and bus counts.
 */
public abstract class XAirMixer extends AbstractMixer {

	protected XAirMixer(int inputs, int buses) {
		this.inputType.length = inputs;
		this.auxType.length = 1;
		this.auxType.stereo = true;
		this.fxReturnType.length = 4;
		this.fxReturnType.stereo = true;
		this.mixType.length = buses;
		this.fxSendType.length = 4;
		this.mainType.length = 1;
		this.mainType.stereo = true;
		this.dcaType.length = 4;

		// Inputs, the aux return and the FX returns feed the buses and the FX sends (the main is
		// the master, no route target).
		this.inputType.addRoute(this.mixType);
		this.inputType.addRoute(this.fxSendType);
		this.auxType.routes = this.inputType.routes;
		this.fxReturnType.routes = this.inputType.routes;
		reindex();
	}

	@Override
	public final List<Channel> allChannels() {
		final List<Channel> out = new ArrayList<>();
		out.add(this.inputType);
		out.add(this.auxType);
		out.add(this.fxReturnType);
		out.add(this.mixType);
		out.add(this.fxSendType);
		out.add(this.mainType);
		out.add(this.dcaType);
		return out;
	}

	@Override
	protected final ConsoleSpec createLayout() {
		return new XAirColors();
	}

	@Override
	public final String describe() {
		return "xair";
	}
}
