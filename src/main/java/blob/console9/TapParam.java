package blob.console9;

public final class TapParam extends blob.sends.LevelSend implements blob.ek.ConverterProvider {
	/** Set by FlexiAuxSync: this send feeds a flexi aux bus, or comes from a flexi aux channel. */
	public boolean flexi;

	public TapParam(int index) {
		super(index);
	}

	@Override
	public final blob.scale.BaseScale getConverter() {
		return new blob.choice.ChoiceScale("Tap", new blob.sends.SendPoint[] {blob.sends.SendPoint.of(4, 1), blob.sends.SendPoint.of(5, 0)});
	}
}
