/*
 * Offers one choice per entry of settings.sources, labelled by its name and numbered by its
 * position.
 */
package blob.ep;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.mixer13.ChannelSettings;
import blob.mixer13.SignalGroupSink;

public final class SourceList extends ChoiceScale {
	/** Contains a list of sources. */
	public SourceList(ChannelSettings settings) {
		super("Source", null);

		SignalGroupSink[] items = settings.sources;
		TextChoice[] choices = new TextChoice[items.length];

		for (int index = 0; index < choices.length; index++) {
			choices[index] = new TextChoice(items[index].name, index, index);
		}

		// Replaces the null choices passed to super with the built array.
		this.setChoices(choices);
	}
}
