package blob.property;

import blob.settings5.SettingBuilder;

/**
 * Factories of the editable properties of a panel element, each a setting builder that is bound to
 * a key of the element's config.
 */
public final class Property {

	private Property() {
	}

	/** A drop-down property; the caller sets its options before binding it. */
	public static Choice choice(String title) {
		Choice property = new Choice();
		property.title = title;
		return property;
	}

	/** A drop-down property whose options are set by the caller. */
	public static class Choice extends SettingBuilder.DropdownBuilder {
	}
}
