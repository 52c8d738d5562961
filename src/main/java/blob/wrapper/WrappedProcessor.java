/*
 * Adds nothing to SourceSelector beyond passing the mixer to its constructor.
 */
package blob.wrapper;

import blob.mixer37.MixerBase;
import blob.sourceselect.SourceSelector;

public final class WrappedProcessor extends SourceSelector {

	public WrappedProcessor(MixerBase model) {
		super(model);
	}
}
