package blob.matching;

/**
 * Product that is not tied to a mixer: licensed and asked for by its feature code alone.
 */
public final class NameMatcher implements Matcher2 {
	private final String code;
	private final String name;

	public NameMatcher(final String code, final String name) {
		this.code = code;
		this.name = name;
	}

	@Override
	public final boolean matchesId(final int id) {
		return false;
	}

	@Override
	public final boolean matchesName(final String feature) {
		return code.equals(feature);
	}

	@Override
	public final boolean matchesAlias(final String name) {
		return code.equals(name);
	}

	@Override
	public final String describe() {
		return name;
	}

	@Override
	public final String toString() {
		return name;
	}
}
