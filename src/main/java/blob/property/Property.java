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
	public static SettingBuilder.DropdownBuilder choice(String title) {
		SettingBuilder.DropdownBuilder property = new SettingBuilder.DropdownBuilder();
		property.title = title;
		return property;
	}
}
