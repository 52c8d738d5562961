/*
 * Supplies the choice lists for the shape parameter of an EQ end band. Each subclass returns a new
 * four-entry "Type" ChoiceScale whose stored values run 0 to 3, and entry 0 always comes from
 * createFilter(0, 0). StripFactory uses One and Two for the first and last bands of channel number
 * 0, and Three and Four for other channels. The band itself is the converter passed to
 * forIntConverter, so this list decides the values the parameter can take.
 */
package blob.console9;

public abstract class ToneTypeParam extends blob.equalizer4.BandNode implements blob.ek.ConverterProvider {
	public ToneTypeParam(int index, blob.equalizer4.BandEditor editor) {
		super(index, editor);
	}

	public final static class ToneTypeOne extends ToneTypeParam {
		public ToneTypeOne(int index, blob.equalizer4.BandEditor editor) {
			super(index, editor);
		}

		@Override
		public final blob.scale.BaseScale getConverter() {
			// Entries 1 to 3 use fixed text labels instead of createFilter, and each one's last
			// constructor argument equals its position in the list.
			return new blob.choice.ChoiceScale
				("Type", 
					new blob.choice.TextChoice[] {
						blob.equalizer4.FilterFactory.createFilter(0, 0),
						new blob.choice.TextChoice("Deep", 4, 1),
						new blob.choice.TextChoice("Classic", 51, 2),
						new blob.choice.TextChoice("Warm", 50, 3)
					}
				);
		}
	}

	public final static class ToneTypeThree extends ToneTypeParam {
		public ToneTypeThree(int index, blob.equalizer4.BandEditor editor) {
			super(index, editor);
		}

		@Override
		public final blob.scale.BaseScale getConverter() {
			// All four entries come from createFilter, whose second argument is the list position,
			// 0 to 3.
			return new blob.choice.ChoiceScale
				("Type", 
					new blob.choice.TextChoice[] {
						blob.equalizer4.FilterFactory.createFilter(0, 0),
						blob.equalizer4.FilterFactory.createFilter(4, 1),
						blob.equalizer4.FilterFactory.createFilter(7, 2),
						blob.equalizer4.FilterFactory.createFilter(8, 3)
					}
				);
		}
	}

	public final static class ToneTypeFour extends ToneTypeParam {
		public ToneTypeFour(int index, blob.equalizer4.BandEditor editor) {
			super(index, editor);
		}

		@Override
		public final blob.scale.BaseScale getConverter() {
			// Used for the last band of channels other than 0; it keeps ToneTypeThree's positions
			// but passes different first arguments to createFilter.
			return new blob.choice.ChoiceScale
				("Type", 
					new blob.choice.TextChoice[] {
						blob.equalizer4.FilterFactory.createFilter(0, 0),
						blob.equalizer4.FilterFactory.createFilter(5, 1),
						blob.equalizer4.FilterFactory.createFilter(11, 2),
						blob.equalizer4.FilterFactory.createFilter(12, 3)
					}
				);
		}
	}
	
	public final static class ToneTypeTwo extends ToneTypeParam {
		public ToneTypeTwo(int index, blob.equalizer4.BandEditor editor) {
			super(index, editor);
		}

		@Override
		public final blob.scale.BaseScale getConverter() {
			// Uses the same labels and positions as ToneTypeOne, with only the middle numbers
			// differing. A value stored as 1, 2 or 3 therefore shows the same label on the first
			// and last bands of channel 0.
			return new blob.choice.ChoiceScale
				("Type", 
					new blob.choice.TextChoice[] {
						blob.equalizer4.FilterFactory.createFilter(0, 0),
						new blob.choice.TextChoice("Deep", 5, 1),
						new blob.choice.TextChoice("Classic", 53, 2),
						new blob.choice.TextChoice("Warm", 52, 3)
					}
				);
		}
	}
}
