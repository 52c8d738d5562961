package blob.matching;

import blob.license3.ProductCatalog;
import blob.mixer15.Mixer;

import java.util.List;

/**
 * Product for one mixer id, licensed by one feature code; it is described by the names of the
 * catalog mixers with that id.
 */
public final class CodeMatcher implements Matcher2 {
	private final String code;
	private final int id;

	public CodeMatcher(final String code, final int id) {
		this.code = code;
		this.id = id;
	}

	@Override
	public final boolean matchesId(final int id) {
		return this.id == id;
	}

	@Override
	public final boolean matchesName(final String feature) {
		return code.equals(feature);
	}

	@Override
	public final boolean matchesAlias(final String name) {
		return code.equals(name);
	}

	/**
	 * The catalog names joined by ", "; the code itself when no catalog mixer has the id.
	 */
	@Override
	public final String describe() {
		final List<Mixer> mixers = ProductCatalog.findItems(this);
		if(mixers.isEmpty()) {
			return code;
		}
		final StringBuilder builder = new StringBuilder();
		for(final Mixer mixer : mixers) {
			if(builder.length() > 0) {
				builder.append(", ");
			}
			builder.append(mixer.getName());
		}
		return builder.toString();
	}

	@Override
	public final String toString() {
		return describe();
	}
}
