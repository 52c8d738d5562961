package blob.console9;

public final class TapParam extends blob.sends.LevelSend implements blob.ek.ConverterProvider {
	public TapParam(int index) {
		super(index);
	}

	@Override
	public final blob.scale.BaseScale getConverter() {
		return new blob.choice.ChoiceScale("Tap", new blob.sends.SendPoint[] {blob.sends.SendPoint.of(4, 1), blob.sends.SendPoint.of(5, 0)});
	}
}
