package blob.display;

import blob.base2.DelegatingBinding;
import blob.model3.Model;
import blob.scale.BaseScale;

/**
 * Views of parameters made for display only: the value is the source's, what changes is how it is
 * shown.
 */
public final class DisplayParams {

	private DisplayParams() {
	}

	/**
	 * The source's value, read and written unchanged, but shown through another scale (for
	 * instance a release time in the units of the section it is shown in).
	 */
	public static final class Scaled<T> extends DelegatingBinding.OverrideDescriptorBinding<T> {
		public Scaled(Model<T> source, BaseScale scale) {
			super(source, scale);
		}
	}
}
