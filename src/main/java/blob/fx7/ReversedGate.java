package blob.fx7;

/**
 * Gated reverb subclass that only overrides the module name, reporting "ReversedGate".
 */
public final class ReversedGate extends GatedReverbEffect {

	public ReversedGate(EffectFactory effectFactory) {
		super(effectFactory);
	}

	@Override
	public String getModuleName() {
		return "ReversedGate";
	}

}
