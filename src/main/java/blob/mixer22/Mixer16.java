package blob.mixer22;

/**
 * The sixteen-channel rack mixer's layout: 16 input channels and 4 mix buses.
 */
public final class Mixer16 extends XAirMixer {

	public Mixer16() {
		super(16, 4);
	}
}
