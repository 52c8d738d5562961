/*
 * Supplies display text either as a fixed string held in a field or read from a string model each
 * time it is asked.
 */
package blob.player2;

import blob.devson.annotation.FieldInfo;
import blob.model3.Model;

public interface DisplayText {
	public String getText();

	public final static class StaticText implements DisplayText {
		@FieldInfo(label="n")
		public String text;
		public StaticText() {
		}
		public StaticText(String text) {
			super();
			this.text = text;
		}
		@Override
		public final String getText() {
			return text;
		}
	}

	public final static class BoundText<T extends Model<String>> implements DisplayText {
		public final T source;
		public BoundText(T source) {
			super();
			this.source = source;
		}
		@Override
		public final String getText() {
			// Reads the model on every call, so the text follows the model's later changes.
			return source.getValue();
		}
	}
}
