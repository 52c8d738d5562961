package blob.mixer22;

/**
 * The twelve-channel rack mixer's layout: 12 input channels and 2 mix buses.
 */
public final class Mixer12 extends XAirMixer {

	public Mixer12() {
		super(12, 2);
	}
}
