package blob.fx7;

/**
 * Hall reverb variant that only changes the reported module name.
 */
public final class ReverbRoom extends ReverbHall {

	public ReverbRoom(EffectFactory effectFactory) {
		super(effectFactory);
	}

	@Override
	public String getModuleName() {
		return "Reverb Room";
	}
}
