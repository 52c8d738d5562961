/*
 * Connects to consoles reporting the model string "dLive", exactly as written: that model resolves
 * to port 0 and any other to -1. Discovery uses a TldFinder, the client wraps a TSnakeInput and an
 * InitSequence, and each session is a DLiveViewAdapter over the mixer.
 */
package blob.dlive;

import blob.network2.DeviceClient;
import blob.discovery2.DeviceFinder.TldFinder;
import blob.devson.JsonObject;
import blob.mixers.TSnakeInput;
import blob.console3.InitSequence;
import blob.console3.MeteringProcessor;
import blob.mixer18.ConsoleConnection;

public final class DLiveDriver extends ConsoleConnection {
	public DLiveDriver(JsonObject cl) {
		super(cl,new TldFinder(),new DeviceClient(new TSnakeInput(), new InitSequence()));
	}
	@Override public final int resolvePort(String model) {
		if(model.equals("dLive")) return 0;
		return -1;
	}
	@Override public final boolean isSupportedModel(String model) {
		return model.equals("dLive");
	}
	@Override public final MeteringProcessor createSession() {
		return new DLiveViewAdapter(mixer);
	}
}
