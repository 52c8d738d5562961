package blob.property;

import blob.settings5.SettingsGroup;

/**
 * The sections of an element's properties panel, in order: a settings group under the name the
 * panel elements build their properties with.
 */
public class PropertyList extends SettingsGroup {
}
