package blob.matching;

/**
 * Bundle product that covers every mixer: asked for under its group code and licensed by its own
 * feature code.
 */
public final class FlexibleMatcher implements Matcher2 {
	private final String name;
	private final String group;
	private final String feature;
	/** What the bundle covers, e.g. "All mixers". */
	private final String description;

	public FlexibleMatcher(final String name, final String group, final String feature, final String description) {
		this.name = name;
		this.group = group;
		this.feature = feature;
		this.description = description;
	}

	@Override
	public final boolean matchesId(final int id) {
		return true;
	}

	@Override
	public final boolean matchesName(final String feature) {
		return this.feature.equals(feature);
	}

	@Override
	public final boolean matchesAlias(final String name) {
		return group.equals(name);
	}

	@Override
	public final String describe() {
		return name;
	}

	@Override
	public final String toString() {
		return name + " (" + description + ")";
	}
}
