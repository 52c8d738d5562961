package blob.mixer22;

/**
 * The eighteen-channel rack mixer's layout: 16 input channels and 6 mix buses.
 */
public final class Mixer18 extends XAirMixer {

	public Mixer18() {
		super(16, 6);
	}
}
