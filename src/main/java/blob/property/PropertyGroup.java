package blob.property;

import blob.settings5.SettingsList;

/**
 * A named section of an element's properties panel ("Layout", "Style" ...): a settings category
 * under the name the panel elements build their properties with.
 */
public class PropertyGroup extends SettingsList {

	public PropertyGroup(String name) {
		super(name);
	}
}
