/*
 * Factory whose switchBinding ignores index and version and wraps the given scale in a LinkParam.
 * LinkParam turns whatever its source holds into a Boolean, mapping null and every non-Boolean
 * value to FALSE.
 */
package blob.nn;

import blob.model3.Model;
import blob.adapter.DelegatingModel;
import blob.scale.BaseScale;
import blob.base2.BindingFactory;

public final class LinkParamFactory extends BindingFactory {
	public LinkParamFactory() {
		super(null, null, null);
	}

	@Override
	public final Model<Boolean> switchBinding(BaseScale scale, int index, int version) {
		return new LinkParam(this, scale);
	}

	public static final class LinkParam extends DelegatingModel {
		private final BaseScale info;

		public LinkParam(LinkParamFactory factory, BaseScale scale) {
			super(factory);
			this.info = scale;
		}

		@Override
		public final BaseScale getInfo() {
			return this.info;
		}

		/**
		 * Example: a source holding the Integer 1 yields FALSE, not TRUE, because only real
		 * Boolean instances pass through.
		 */
		private Boolean readBoolean() {
			Object value;
			if ((value = this.source.getValue()) == null) {
				return Boolean.FALSE;
			} else {
				return value instanceof Boolean ? ((Boolean) value) : Boolean.FALSE;
			}
		}

		@Override
		public final Object fromSource(Object sourceValue) {
			// Ignores sourceValue and re-reads this.source, so the result always reflects the
			// source's current value.
			return this.readBoolean();
		}

		@Override
		public final Object toSource(Object value) {
			// The cast throws ClassCastException for a non-Boolean value and passes null through
			// unchanged.
			return ((Boolean) value);
		}
	}
}
