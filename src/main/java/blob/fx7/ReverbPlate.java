package blob.fx7;

/**
 * Hall reverb variant that only changes the reported module name.
 */
public final class ReverbPlate extends ReverbHall {

	public ReverbPlate(EffectFactory effectFactory) {
		super(effectFactory);
	}

	@Override
	public String getModuleName() {
		return "Reverb Plate";
	}

}
