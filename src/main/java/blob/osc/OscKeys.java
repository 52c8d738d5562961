package blob.osc;

/**
 * Parameter paths of the automixer's bus groups, as the bus group (buses.ChannelGroup) registers
 * them with the console.
 */
public final class OscKeys {

	private OscKeys() {
	}

	/** The on switch of automixer send (bus) i, counted from 0 ("/amm/send/1/on" for send 0). */
	public static String sendEnabled(int i) {
		return "/amm/send/" + (i + 1) + "/on";
	}
}
