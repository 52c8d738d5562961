package blob.fx7;

/**
 * Hall reverb variant that only changes the reported module name.
 */
public final class ReverbStage extends ReverbHall {

	public ReverbStage(EffectFactory effectFactory) {
		super(effectFactory);
	}

	@Override
	public String getModuleName() {
		return "Reverb Stage";
	}

}
